/*
 * Receives the result of a WeChat payment, forwards its errCode to the order details screen by
 * broadcast, then closes.
 */
package bridaren.zibo.com.bridaren.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import bridaren.zibo.com.bridaren.my.orderform.OrderListDetailsActivity;

/**
 * 微信支付结果的回调界面：把微信返回的 errCode（0 为支付成功）以广播 "WX_rexult" 交给等待结果的订单详情界面。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent(OrderListDetailsActivity.WeiXinRecever.weixinPay);
            // The extra "WX_rexult" holds the raw errCode; the action is the constant declared in
            // OrderListDetailsActivity.WeiXinRecever.
            intent.putExtra("WX_rexult", resp.errCode);
            // Sent as a broadcast on the Context, unlike the local one in WXEntryActivity, so the
            // receiver must be registered on a Context and not with LocalBroadcastManager.
            sendBroadcast(intent);
        }
        // Any response closes the activity, whether or not it is a payment result.
        finish();
    }
}
