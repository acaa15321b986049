/*
 * Changes the user's mobile number in two steps: request a verification code for the typed number,
 * then submit the number with that code. Both buttons build a map with the session token and login
 * code and go through modifyUserInfo. Its callbacks post Messages to the handler under the request
 * code. After a code is sent, the handler dismisses the loading dialog and starts a 60-second
 * countdown that locks the send button. On a successful commit it returns the new number under
 * ModifyUserPhoneResultCode and closes.
 */
package bridaren.zibo.com.bridaren.my.mymaterial;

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
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyUserPhone extends AppCompatActivity {
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.user_phone_number)
    EditText userPhoneNumber;
    @BindView(R.id.man_layout)
    RelativeLayout phoneLayout;
    @BindView(R.id.textView9)
    TextView phoneLabel;
    @BindView(R.id.verification_code)
    EditText verificationCode;
    @BindView(R.id.send_verification_code)
    Button sendVerificationCode;
    @BindView(R.id.woman_layout)
    RelativeLayout codeLayout;
    @BindView(R.id.commit_button)
    Button commitButton;

    Dialog dialog;
    /**
     * These request codes double as Message.what values, so each must differ from ERROR and from
     * the other.
     */
    public final static int SendVerificationCode = 101;
    public final static int ModifyUserPhoneCode = 102;
    public final static int ModifyUserPhoneResultCode = 103;
    public final static int ERROR = 100;

    /**
     * Runs on the main thread, where the activity created it, so the countdown and views may be
     * touched here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case ERROR:
                    Toast.makeText(ModifyUserPhone.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case SendVerificationCode:
                    String value = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(value);
                        // Only error 0 starts the countdown. Any other value leaves the button
                        // usable and shows the server's message.
                        if (jsonObject.getInt("error") == 0) {
                            timeCounter.start();
                            // Stops further taps from sending another code until onFinish
                            // re-enables the button.
                            sendVerificationCode.setClickable(false);
                            Toast.makeText(ModifyUserPhone.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ModifyUserPhone.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case ModifyUserPhoneCode:
                    String commitResult = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(commitResult);
                        if (jsonObject.getInt("error") == 0) {
                            Toast.makeText(ModifyUserPhone.this,"手机号修改成功",Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            // The number returned is read from the field when the reply arrives,
                            // not when the commit was sent.
                            intent.putExtra("result",userPhoneNumber.getText().toString());
                            setResult(ModifyUserPhoneResultCode, intent);
                            finish();
                        } else {
                            Toast.makeText(ModifyUserPhone.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user_phone);
        ButterKnife.bind(this);
        leftImage.setOnClickListener(viewOnclick);
        sendVerificationCode.setOnClickListener(viewOnclick);
        commitButton.setOnClickListener(viewOnclick);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        titleText.setText(title);
    }
    public View.OnClickListener viewOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A fresh map is built per click, so parameters from one request never carry into the
            // next.
            Map<String,String> map = new HashMap<>();
            switch (v.getId()){
                case R.id.left_image:
                    finish();
                    break;
                case R.id.send_verification_code:
                    map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    map.put("mobile", userPhoneNumber.getText().toString());
                    // The send request carries "checkout" as "0" with the mobile number, while the
                    // commit request carries "code" instead.
                    map.put("checkout", "0");
                    modifyUserInfo(SendVerificationCode,Constant.ModifyPhoneNumberVerificationCode,map);
                    break;
                case R.id.commit_button:
                    map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    map.put("mobile", userPhoneNumber.getText().toString());
                    // No local check is made on the code box, so an empty box is sent as an empty
                    // string.
                    map.put("code", verificationCode.getText().toString());
                    modifyUserInfo(ModifyUserPhoneCode,Constant.ModifyUserPhone,map);
                    break;
            }
        }
    };

    /**
     * The countdown runs 60 000 ms with a tick every 1 000 ms. Integer division shows whole
     * seconds, so 59 400 ms left displays 倒计时(59).
     */
    private CountDownTimer timeCounter = new CountDownTimer(60 * 1000, 1 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            sendVerificationCode.setText("倒计时(" + millisUntilFinished / 1000 + ")");
        }
        @Override
        public void onFinish() {
            // Re-enables the send button so the user can request a new code.
            sendVerificationCode.setText("重新获取");
            sendVerificationCode.setClickable(true);
        }
    };
    public void modifyUserInfo(int requestCode,String url,Map<String,String> map){
        // Only the latest dialog is kept in the field, and the handler dismisses that one for
        // every reply or failure.
        dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        NetTools.getInstance().postRequest(requestCode, url, map, new NetTools.RequestReslut() {
            @Override
            public void onError(int requestCode) {
                    // A failure on either request gets the same generic toast.
                    handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String value, int requestCode) {
                Message mesage = handler.obtainMessage();
                mesage.obj = value;
                mesage.what = requestCode;
                handler.sendMessage(mesage);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates the button after the screen is gone.
        timeCounter.cancel();
    }
}
