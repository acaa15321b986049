/*
 * Lets the user request a refund on one order. onCreate reads the order id and amount from the
 * launching intent, binds the views, and routes the back image, the reason field and the submit
 * button to one shared click listener. Tapping the reason field opens a picker of three fixed
 * reasons and writes the choice back into that field. Submitting checks that a reason was picked,
 * then posts the credentials, order id, reason and description through NetTools. Network callbacks
 * become messages for handler, which closes the shared loading dialog and either shows a toast or
 * closes the screen.
 */
package bridaren.zibo.com.bridaren.my.orderform;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.my.bean.BankList;
import bridaren.zibo.com.bridaren.my.membercenter.ApplyForMemberCard;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;

import org.json.JSONException;
import org.json.JSONObject;

public class TuiKuanActivity extends AppCompatActivity {

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.linearLayout2)
    LinearLayout linearLayout2;
    @BindView(R.id.linearLayout4)
    LinearLayout linearLayout4;
    @BindView(R.id.tijiao)
    Button tijiao;
    @BindView(R.id.tuikuan_yuanyin)
    TextView tuikuanYuanyin;
    @BindView(R.id.tuikuan_jin_E)
    TextView tuikuanJinE;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.tuikuan_shuoming)
    EditText tuikuanShuoming;

    /**
     * These are the `what` codes of handler's messages. ERROR marks any network failure;
     * TiJiaoCode is both the request code given to NetTools and the case the reply arrives under.
     */
    public static final int ERROR = 1001;
    public static final int TiJiaoCode = 1003;

    /**
     * Created on the first request and reused afterwards; handler dismisses it when any reply
     * arrives.
     */
    Dialog dialog;

    /**
     * Read from the "order_id" extra and sent unchanged with the submit request; it is null if the
     * extra is absent.
     */
    String orderId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tui_kuan);
        // Must follow setContentView so the @BindView ids resolve in this layout; the listeners
        // set below rely on these fields being filled.
        ButterKnife.bind(this);

        titleText.setText("申请退款");
        leftImage.setOnClickListener(viewOnclick);
        tuikuanYuanyin.setOnClickListener(viewOnclick);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("order_id");
        // The amount is only displayed as passed in, without formatting, and is not sent with the
        // refund request.
        tuikuanJinE.setText(intent.getStringExtra("order_amount"));
        tijiao.setOnClickListener(viewOnclick);

    }

    /**
     * Builds a single-column picker over listBean; options1 is the chosen index, and that element
     * is handed to pv. The other two indices are ignored because only one list is set. Callers
     * must call show() themselves.
     */
    private OptionsPickerView initNoLinkOptionsPicker(final List<? extends IPickerViewData> listBean, final ApplyForMemberCard.PickContent pv) {

        OptionsPickerView custom = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                pv.object(listBean.get(options1));
            }
        }).build();

        custom.setPicker(listBean);//添加数据源
        return custom;

    }
    /**
     * One listener serves three views and dispatches on view id; clicks from any other id do
     * nothing.
     */
    public View.OnClickListener viewOnclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.left_image:
                    TuiKuanActivity.this.finish();
                    break;
                case R.id.tuikuan_yuanyin:
                    // The reasons are BankList.DataBean objects because the picker needs
                    // IPickerViewData items; only their titles are set.
                    BankList.DataBean dataBean = new BankList.DataBean();
                    dataBean.setTitle("无理由退换");
                    BankList.DataBean dataBean1 = new BankList.DataBean();
                    dataBean1.setTitle("质量问题");
                    BankList.DataBean dataBean2 = new BankList.DataBean();
                    dataBean2.setTitle("与描述不符");
                    List<BankList.DataBean> list = new ArrayList<BankList.DataBean>();
                    list.add(dataBean);
                    list.add(dataBean1);
                    list.add(dataBean2);
                    initNoLinkOptionsPicker(list, new ApplyForMemberCard.PickContent() {
                        @Override
                        public void object(Object obj) {
                            BankList.DataBean dataBean = ((BankList.DataBean) obj);
                            // The picked item's getPickerViewText() result replaces the field's
                            // text, which is also what submit checks and sends.
                            tuikuanYuanyin.setText(dataBean.getPickerViewText());
                        }
                    }).show();

                    break;
                case R.id.tijiao:
                    // The field's text doubles as the selection state: while it still equals
                    // "请选择", no reason has been picked, and the request is not sent.
                    if(tuikuanYuanyin.getText().toString().equals("请选择")){
                        Toast.makeText(TuiKuanActivity.this, "请填写退款原因", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Map<String, String> map = new HashMap<String, String>();
                    // Both credentials come from the result stored in the application singleton,
                    // so a login must have stored it before submitting.
                    map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    map.put("order_id",orderId);
                    map.put("refund_reason",tuikuanYuanyin.getText().toString());
                    // The description is optional and is sent as typed, even if empty.
                    map.put("refund_desc",tuikuanShuoming.getText().toString());
                    requestServer(TiJiaoCode, Constant.RefundOrder, map);
                    break;

            }
        }
    };

    /**
     * Shows the loading dialog, then posts map to url; the reply is tagged with code so handler
     * can tell which request it answers. On the very first call the dialog is only created here
     * through DialogUtils, not shown by this method.
     */
    public void requestServer(int code, String url, Map<String, String> map) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        } else if (dialog == null) {
            dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        }
        // Callbacks are turned into messages instead of touching views directly, so all UI work
        // happens on handler's thread.
        NetTools.getInstance().postRequest(code, url, map, new NetTools.RequestReslut() {
            @Override
            public void onError(int errorCode) {//错误信息返回
                handler.sendEmptyMessage(ERROR);

            }

            @Override
            public void onResponse(String result, int requestCode) {//正常信息返回
                Message msg = handler.obtainMessage();
                msg.obj = result;
                // requestCode selects the handler case; for the submit request it equals
                // TiJiaoCode.
                msg.what = requestCode;
                handler.sendMessage(msg);
            }
        });

    }

    /**
     * Built while the activity is constructed, so it is tied to that thread's looper (the main
     * thread), and handleMessage runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply, success or error, closes the loading dialog before its case runs.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case ERROR:
                    Toast.makeText(TuiKuanActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    break;
                    //提交结果
                case TiJiaoCode:
                    String responses = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(responses);
                        // Error 0 means the refund request was accepted and the screen closes; any
                        // other value shows the server's "message" text. A reply that is not JSON
                        // or lacks a field throws JSONException, which is only logged, and the
                        // screen stays open.
                        int error = jsonObject.getInt("error");
                        if (error == 0) {
                            Toast.makeText(TuiKuanActivity.this, "退款已申请", Toast.LENGTH_SHORT).show();
                          finish();
                        } else {
                            Toast.makeText(TuiKuanActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
}
