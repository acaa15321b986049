/*
 * Lets a signed-in user bind a card number to their account. It collects card number, name, phone
 * and an SMS code, asks the server to send that code, submits the binding, and fetches an
 * agreement text to show in WebviewActivity. Each click builds a parameter map holding the session
 * token and logincode, then calls requestServer, which creates a loading dialog and posts the
 * request through NetTools. Responses come back as Messages whose what is the request id, and
 * handleMessage dismisses the dialog and branches on that id. A successful code request starts a
 * 60-second countdown that keeps the send button locked until it ends.
 */
package bridaren.zibo.com.bridaren.my.activation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.publicview.BaseActivity;
import bridaren.zibo.com.bridaren.publicview.WebviewActivity;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;

import org.json.JSONException;
import org.json.JSONObject;

public class BindYiKaTongActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.card_number)
    EditText cardNumber;
    @BindView(R.id.user_name)
    EditText userName;
    @BindView(R.id.user_phone_number)
    EditText userPhoneNumber;
    @BindView(R.id.man_layout)
    RelativeLayout manLayout;
    @BindView(R.id.verification_code)
    EditText verificationCode;
    @BindView(R.id.send_verification_code)
    Button sendVerificationCode;
    @BindView(R.id.woman_layout)
    RelativeLayout womanLayout;
    @BindView(R.id.check_icon)
    ImageView checkIcon;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.yonhu_xuzhi)
    TextView yonhuXuzhi;
    @BindView(R.id.tijiao)
    Button tijiao;


    /**
     * Request ids double as Message.what values. requestServer passes one to NetTools, the
     * callback hands it back, and handleMessage switches on it, so each id must stay distinct from
     * the others and from ERROR.
     */
    public static final int SendVerificationCode = 101;
    public static final int YonghuXuZhi = 105;

    public static final int BindYiKaTongActivityCode = 102;

    public static final int BindYiKaTongActivityResultCode = 103;

    public static final int ERROR = 100;

    /**
     * Tracks the check icon state. ableChanged keeps the submit button enabled only while this is
     * true.
     */
    boolean checkAble = true;

    /**
     * Loading dialog of the latest request. Each requestServer call replaces it, and it is
     * dismissed before any response or error is handled.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_yi_ka_tong);
        ButterKnife.bind(this);


        titleText.setText("绑定会员卡");
        leftImage.setOnClickListener(viewOnclick);
        tijiao.setOnClickListener(viewOnclick);
        yonhuXuzhi.setOnClickListener(viewOnclick);
        checkIcon.setOnClickListener(viewOnclick);
        sendVerificationCode.setOnClickListener(viewOnclick);
    }

    /**
     * The handler is created with the activity, so handleMessage runs on that thread whatever
     * thread NetTools calls back on. All view updates for responses happen here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed first so it closes on every outcome, including error replies
            // and bodies that fail to parse.
            if (dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }

            Intent intent;
            String result;
            switch (msg.what) {
                case ERROR:
                    Toast.makeText(BindYiKaTongActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case SendVerificationCode:
                    result = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        // The server signals success with error == 0, and any other value shows
                        // its message field as a toast. A body that isn't JSON, or that lacks
                        // these keys, throws JSONException and is only logged by the catch below.
                        if (jsonObject.getInt("error") == 0) {
                            // Starting the timer and blocking clicks together stops a second code
                            // request until onFinish makes the button clickable again.
                            timeCounter.start();
                            sendVerificationCode.setClickable(false);
                            Toast.makeText(BindYiKaTongActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(BindYiKaTongActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                case BindYiKaTongActivityCode:
                    result = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        if (jsonObject.getInt("error") == 0) {
                            Toast.makeText(BindYiKaTongActivity.this, "卡号绑定成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(BindYiKaTongActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case YonghuXuZhi:
                    result = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("error") == 0) {
                            intent = new Intent(BindYiKaTongActivity.this, WebviewActivity.class);
                            // The agreement body comes from data.content and is passed under the
                            // extra key context, together with fixed title and type extras.
                            intent.putExtra("context", jsonObject.getJSONObject("data").getString("content"));
                            intent.putExtra("title", "用户协议");
                            intent.putExtra("type", "1");
                            startActivity(intent);

                        } else {
                            Toast.makeText(BindYiKaTongActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }
        }
    };

    /**
     * One listener serves every clickable view and dispatches by id. Every server call sends the
     * token and logincode taken from the application's stored login result.
     */
    public View.OnClickListener viewOnclick =  new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Map<String,String> parmers;
            switch (view.getId()) {
                case R.id.left_image:
                    finish();
                    break;

                case R.id.check_icon:
                    // Tapping the icon flips the state. When it turns false the submit button is
                    // disabled, so the tijiao branch cannot run until the icon is tapped again.
                    checkAble = !checkAble;
                    ableChanged(checkAble);
                    break;
                case R.id.send_verification_code:

                    // Only the phone number is checked here, and it is sent under the key mobile.
                    if (TextUtils.isEmpty(userPhoneNumber.getText().toString())){
                        Toast.makeText(BindYiKaTongActivity.this, "请填写手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }


                    parmers = new HashMap<>();
                    parmers.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    parmers.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    parmers.put("mobile", userPhoneNumber.getText().toString());


                    requestServer(SendVerificationCode, Constant.BindCode, parmers);
                    break;
                case R.id.tijiao:

                    // Fields are checked in the order card, name, phone, code, and the first empty
                    // one stops the submit with its own toast. Text made only of spaces counts as
                    // filled, because isEmpty checks length alone.
                    if (TextUtils.isEmpty(cardNumber.getText().toString())){
                        Toast.makeText(BindYiKaTongActivity.this, "请填写卡号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(userName.getText().toString())){
                        Toast.makeText(BindYiKaTongActivity.this, "请填写姓名", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(userPhoneNumber.getText().toString())){
                        Toast.makeText(BindYiKaTongActivity.this, "请填写手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(verificationCode.getText().toString())){
                        Toast.makeText(BindYiKaTongActivity.this, "请填写验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    parmers = new HashMap<>();
                    parmers.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    parmers.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    // The bind call sends the phone as custtel, not mobile as the code request
                    // does, and the card number as vip_no.
                    parmers.put("custtel", userPhoneNumber.getText().toString());
                    parmers.put("code", verificationCode.getText().toString());
                    parmers.put("custname", userName.getText().toString());
                    parmers.put("vip_no", cardNumber.getText().toString());


                    requestServer(BindYiKaTongActivityCode, Constant.BindCustAppUID, parmers);
                    break;

                case R.id.yonhu_xuzhi:

                    parmers = new HashMap<>();
                    parmers.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    parmers.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());

                    requestServer(YonghuXuZhi, Constant.BankDeal, parmers);
                    break;


            }
        }
    };

    /**
     * Sets the icon, enabled state and colour of the submit button together so they always match.
     * b true enables submitting.
     */
    public void ableChanged(boolean b) {
        if (b) {
            checkIcon.setImageResource(R.drawable.ic_action_mark_pigeon_check);
            tijiao.setEnabled(true);
            tijiao.setBackgroundColor(getResources().getColor(R.color.blue_table));
        } else {
            checkIcon.setImageResource(R.drawable.ic_action_mark_pigeon_nomal);
            tijiao.setEnabled(false);
            tijiao.setBackgroundColor(getResources().getColor(R.color.line_color));
        }
    }


    /**
     * Creates a new loading dialog and stores it in dialog, then posts parmers to the endpoint
     * named by key. Both callbacks only forward to handler, so no view is touched from the network
     * callback itself.
     */
    public void requestServer(final int requsetId, String key, Map<String, String> parmers) {

        dialog = DialogUtils.getInstance().createLoadingDialog(BindYiKaTongActivity.this, "请稍等...");


        NetTools.getInstance().postRequest(requsetId, key, parmers, new NetTools.RequestReslut() {
            @Override
            public void onError(int requestId) {
                // Every failure becomes the single ERROR message. The request id is dropped, so
                // all three requests show the same failure toast.
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String result, int requestId) {
                // obtainMessage takes a pooled Message. The result string rides in obj and the
                // callback's request id in what, which picks the branch in handleMessage.
                Message message = handler.obtainMessage();
                message.obj = result;
                message.what = requestId;
                handler.sendMessage(message);

            }
        });
    }

    //计时器
    private CountDownTimer timeCounter = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long l) {
            // l is the remaining time in milliseconds, and integer division drops the fraction, so
            // 59400 ms left shows 59. The timer runs for 60 s in 1 s steps.
            sendVerificationCode.setText("倒计时("+(l/1000)+")");
        }

        @Override
        public void onFinish() {
            sendVerificationCode.setText("重新获取");
            // Restores the button that the successful code response made unclickable, so the user
            // can ask for a fresh code.
            sendVerificationCode.setClickable(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates the button of a finished screen.
        timeCounter.cancel();
    }
}
