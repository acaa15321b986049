/*
 * Lets a logged-in user bind a member card: it collects a card number, phone and SMS code, can
 * fetch an SMS code or the user agreement from the server, and submits the binding. Each button
 * builds a map with the session token and logincode and calls requestServer, which sets up a
 * loading dialog and posts the raw reply to handler with the request code as what. handler
 * dismisses the dialog, parses the JSON reply and acts per code. The agreement tick gates the
 * submit button, and a 60-second timer locks the code button after a code is sent.
 */
package bridaren.zibo.com.bridaren.my.membercenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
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
import bridaren.zibo.com.bridaren.publicview.WebviewActivity;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingMemberCardActivity extends AppCompatActivity {
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.huiyuan_kahao)
    EditText huiyuanKahao;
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
    @BindView(R.id.yonhu_xuzhi)
    TextView yonhuXuzhi;
    @BindView(R.id.tijiao)
    Button tijiao;
    /**
     * Agreement tick state, starting as ticked; each tap on checkIcon flips it and ableChanged
     * restyles the icon and submit button to match.
     */
    boolean checkAble = true;

    /**
     * 用于去服务器获取验证码
     */
    public static final int SendVerificationCode = 101;
    /**
     * Request codes double as Message.what values: requestServer hands them to NetTools,
     * onResponse gets them back, and handler branches on them.
     */
    public static final int BindingMemberCardActivityCode = 102;
    /**
     * Not a request code: passed to setResult when binding succeeds so the calling screen can
     * detect a completed binding.
     */
    public static final int BindingMemberCardActivityResultCode = 103;
    /**
     * 出现错误
     */
    public static final int ERROR = 100;
    public static final int YonghuXuZhi = 105;
    /**
     * Loading dialog of the latest request; each requestServer call replaces it, so handler
     * dismisses only the most recent one.
     */
    Dialog dialog;
    /**
     * Created during field setup, which runs on the main thread, so this no-argument Handler uses
     * the main looper and handleMessage may touch views whatever thread posts to it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any reply, success or ERROR, closes the loading dialog first so it does not stay up
            // after a failure.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case ERROR:
                    // ERROR carries no request code, so the same toast appears whichever request
                    // failed.
                    Toast.makeText(BindingMemberCardActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case SendVerificationCode:
                    String s = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // Replies use error 0 for success and carry a message otherwise; a reply
                        // that is not JSON or lacks these keys only prints a stack trace and shows
                        // no toast.
                        if (jsonObject.getInt("error") == 0) {
                            // Starting the countdown and blocking clicks together stops another
                            // code request for 60 seconds; onFinish makes the button clickable
                            // again.
                            timeCounter.start();
                            sendVerificationCode.setClickable(false);
                            Toast.makeText(BindingMemberCardActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(BindingMemberCardActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case BindingMemberCardActivityCode:
                    initBindCard((String) msg.obj);
                    break;
                case YonghuXuZhi:
                    String xuzhi = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(xuzhi);
                        if (jsonObject.getInt("error") == 0) {
                            Intent intent = new Intent(BindingMemberCardActivity.this, WebviewActivity.class);
                            // The agreement text from data.content travels under the extra key
                            // context, with title and type 1, for WebviewActivity to display.
                            intent.putExtra("context", jsonObject.getJSONObject("data").getString("content"));
                            intent.putExtra("title", "用户协议");
                            intent.putExtra("type","1");
                            startActivity(intent);
                        } else {
                            Toast.makeText(BindingMemberCardActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    public View.OnClickListener viewOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.check_icon:
                    // The flag is flipped before ableChanged so it receives the new state; from
                    // the initial true, one tap disables submit and a second restores it.
                    checkAble = !checkAble;
                    ableChanged(checkAble);
                    break;
                case R.id.left_image://返回图标
                    finish();
                    break;
                case R.id.yonhu_xuzhi:
                    Map<String, String> map1 = new HashMap<>();
                    // Each request carries the token and logincode from the stored login result.
                    map1.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    map1.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    requestServer(YonghuXuZhi, Constant.CardClause, map1);
                    break;
                case R.id.tijiao://提交
                    Map<String, String> map = new HashMap<>();
                    map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    // Inputs are sent exactly as typed with no local check; the server's message
                    // is toasted if it rejects them.
                    map.put("mobile", userPhoneNumber.getText().toString());
                    map.put("verifycode", verificationCode.getText().toString());
                    map.put("MemberCardNo", huiyuanKahao.getText().toString());
                    requestServer(BindingMemberCardActivityCode, Constant.BindCard, map);
                    break;
                case R.id.send_verification_code:
                    Map<String, String> map2 = new HashMap<>();
                    map2.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    map2.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    map2.put("mobile", userPhoneNumber.getText().toString());
                    requestServer(SendVerificationCode, Constant.CardCode, map2);
                    break;
            }
        }
    };

    /**
     * On error 0 reports success, sets BindingMemberCardActivityResultCode and closes the screen;
     * otherwise shows the server's message and leaves the inputs for another try.
     */
    private void initBindCard(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getInt("error") == 0) {
                Toast.makeText(BindingMemberCardActivity.this, "会员卡绑定成功", Toast.LENGTH_SHORT).show();
                setResult(BindingMemberCardActivityResultCode);
                BindingMemberCardActivity.this.finish();
            } else {
                Toast.makeText(BindingMemberCardActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 改变样式
     */
    public void ableChanged(boolean checkAble) {
        // Disabling the button, not only greying it, is what blocks submission while the agreement
        // is unticked.
        if (checkAble) {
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
     * 验证码的计时器
     */
    private CountDownTimer timeCounter = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            // Integer division turns remaining milliseconds into whole seconds, so 59,400 ms left
            // shows 倒计时(59).
            sendVerificationCode.setText("倒计时(" + l / 1000 + ")");
        }

        @Override
        public void onFinish() {
            // Restores the clickability that the successful code request removed in handler.
            sendVerificationCode.setText("重新获取");
            sendVerificationCode.setClickable(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_member_card);
        // Must follow setContentView, because binding looks every view up in the window and throws
        // on any missing id.
        ButterKnife.bind(this);
        titleText.setText("绑定会员卡");
        //返回
        leftImage.setOnClickListener(viewOnclick);
        //绑定会员卡
        tijiao.setOnClickListener(viewOnclick);
        //用户协议
        yonhuXuzhi.setOnClickListener(viewOnclick);
        //协议选择
        checkIcon.setOnClickListener(viewOnclick);
        //获取验证码
        sendVerificationCode.setOnClickListener(viewOnclick);
    }

    /**
     * type is echoed back as requestCode; onError ignores it and always sends ERROR, while
     * onResponse wraps the raw reply in a Message whose what is requestCode.
     */
    public void requestServer(final int type, String url, Map<String, String> map) {
        // Assigned before the request goes out so handler has this dialog to dismiss when the
        // reply arrives.
        dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        NetTools.getInstance().postRequest(type, url, map, new NetTools.RequestReslut() {
            @Override
            public void onError(int requestCode) {
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String result, int requestCode) {
                Message message = handler.obtainMessage();
                message.obj = result;
                message.what = requestCode;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates the button of a finished screen.
        timeCounter.cancel();
    }
}
