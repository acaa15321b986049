/*
 * Balance screen of the member centre: it shows the balance passed in as a double extra, links to
 * the balance detail list, and handles WeChat binding for withdrawal. A local broadcast with
 * action TiXian carries the WeChat user. The receiver stores that user in wxUser and posts a bind
 * request. On success, handler opens TiXianActivity with that user's name and avatar and records
 * the bound state in its own intent and result. onActivityResult sends a refresh code back to the
 * caller when the withdrawal screen returns the expected code.
 */
package bridaren.zibo.com.bridaren.my;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.my.membercenter.RecordActivity;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;
import bridaren.zibo.com.bridaren.wxapi.bean.WXUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员中心-余额
 */
public class YuEActivity extends AppCompatActivity {

    @BindView(R.id.yu_e)
    TextView yuE;
    @BindView(R.id.tixian)
    Button tixian;

    /**
     * Echoed back as msg.what so handler can tell the bind reply apart from ERROR.
     */
    public final static int BindWeChatCode = 1002;//绑定微信网络请求码

    @BindView(R.id.back_image)
    ImageView leftImage;

    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.right_text)
    TextView rightText;

    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;

    /**
     * Must differ from every request code, because errors and replies both arrive in msg.what.
     */
    public final static int ERROR = 1001;
    /**
     * Written by wxBindReceiver and read by handler when the bind reply arrives, so the broadcast
     * must come before the reply is handled.
     */
    WXUser wxUser;

    IWXAPI msgApi;
    Dialog dialog;//等待对话框

    /**
     * Result code handed to the caller to signal that member data should be refreshed.
     */
    public final static int YuEActivityResult = 1003;
    /**
     * Serves both as the request code for TiXianActivity and as the result code onActivityResult
     * expects back; its value 1004 equals TiXianActivity.TiXianActivityResult.
     */
    public final static int TiXianActivityRequstCode = 1004;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yu_e);
        ButterKnife.bind(this);
        leftImage.setOnClickListener(viewClick);
        titleText.setText("余额");
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(viewClick);
        rightText.setText("余额明细");
        // getDoubleExtra falls back to 0, so a missing balance shows as ￥0.0, while a balance of
        // 12.5 shows as ￥12.5.
        String yu_e = String.valueOf(getIntent().getDoubleExtra("yu_e", 0));

        // Creates the WeChat API handle and registers the app id with it.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        yuE.setText("￥" + yu_e);
        tixian.setOnClickListener(viewClick);
        //监听绑定微信发送过来的广播 (local to the app: no other app can send it)
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("TiXian");
        // Stays registered for the whole life of the activity and is removed in onDestroy; without
        // that matching unregister, the manager would keep a reference to the destroyed activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(wxBindReceiver, intentFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wxBindReceiver);
    }

    //接收广播的onReceive方法
    public BroadcastReceiver wxBindReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            // Reads the WeChat user parcel with no null check, so every TiXian broadcast must
            // carry the WXUser extra.
            wxUser = intent.getParcelableExtra("WXUser");

            // Declared final so the Runnable below can capture it.
            final Map<String, String> map = new HashMap<>();
            map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
            map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
            map.put("wxNickname", wxUser.getNickname());
            map.put("wxThumb", wxUser.getHeadimgurl());
            map.put("wxOpenid", wxUser.getOpenid());

            // Runs the request on the UI thread because requestService creates a dialog;
            // runOnUiThread runs the Runnable at once if already on that thread.
            YuEActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestService(BindWeChatCode, Constant.BindWeChat, map);
                }
            });
        }
    };


    //点击事件
    public View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.back_image:
                    YuEActivity.this.finish();
                    break;

                case R.id.tixian:
                    // The withdraw button only shows a not-open toast; in this class, the
                    // withdrawal screen opens only from the bind success branch in handler.
                    Toast.makeText(YuEActivity.this, "暂未开放", Toast.LENGTH_SHORT).show();
                    break;

                case R.id.right_text:
                    Intent intent = new Intent(YuEActivity.this, RecordActivity.class);
                    // RecordActivity receives its title through this extra.
                    intent.putExtra("title", "余额明细");
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches only when TiXianActivity finishes with result code 1004; any other return,
        // including a back press with RESULT_CANCELED, leaves the current result unchanged.
        if (requestCode==TiXianActivityRequstCode&&resultCode==TiXianActivityRequstCode){
            // 回退到会员中心的时候。要告诉会员中心需要更新信息
            setResult(YuEActivityResult);
        }
    }

    //---------------------------------------------网络请求--------------------------------------------------

    //网络请求
    public void requestService(int requestCode, String url, Map<String, String> map) {
        //创建等待对话框
        dialog = DialogUtils.getInstance().createLoadingDialog(YuEActivity.this, "请稍等...");
        // Both callbacks only forward to handler, and onResponse reuses requestCode as msg.what.
        NetTools.getInstance().postRequest(requestCode, url, map, new NetTools.RequestReslut() {
            @Override
            public void onError(int requestCode) {
                handler.sendEmptyMessage(ERROR);//出错
            }

            @Override
            public void onResponse(String response, int requestCode) {
                Message msg = handler.obtainMessage();
                msg.obj = response;
                msg.what = requestCode;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Built while the activity is constructed, so its messages are handled on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before the switch so a JSON failure still clears the dialog.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();//返回消息时，取消对话框
            switch (msg.what) {
                case ERROR:
                    Toast.makeText(YuEActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case BindWeChatCode:
                    String result = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // For example, error 0 opens the withdrawal screen, while error 2 with a
                        // message shows that message and leaves this screen as is. A missing field
                        // throws JSONException, which is only logged.
                        if (jsonObject.getInt("error") == 0) {
                            //微信绑定成功，跳转到提现界面
                            Intent intent = new Intent(YuEActivity.this, TiXianActivity.class);
                            intent.putExtra("wxNickname", wxUser.getNickname());
                            intent.putExtra("wxThumb", wxUser.getHeadimgurl());
                            // Passes the balance this screen received through unchanged, with the
                            // same default of 0.
                            intent.putExtra("yu_e", getIntent().getDoubleExtra("yu_e", 0));
                            // Started with TiXianActivityRequstCode so onActivityResult can
                            // recognise when this screen returns.
                            startActivityForResult(intent,TiXianActivityRequstCode);
                            // Updates this activity's own intent so later getIntent() reads see
                            // the bound state and the WeChat profile.
                            getIntent().putExtra("isWx", "1");//已绑定微信
                            getIntent().putExtra("wxThumb", wxUser.getHeadimgurl());
                            getIntent().putExtra("wxNickname", wxUser.getNickname());
                            // Sets the result now, so the caller gets the nickname, avatar and
                            // balance extras even if the user backs out later; a matching
                            // onActivityResult replaces it with a code-only result that has no
                            // data.
                            setResult(YuEActivityResult, intent);
                            Toast.makeText(YuEActivity.this, "微信绑定成功!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(YuEActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
}
