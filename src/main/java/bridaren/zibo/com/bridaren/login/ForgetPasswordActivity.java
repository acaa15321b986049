/*
 * Password reset screen with two server calls. The send button posts the typed phone number to
 * request a code and at once starts a 60-second countdown with the button disabled. The finish
 * button posts the phone number, both passwords and the code. requestjson sends either form with a
 * tag and shows a loading dialog, and on reply dismisses it and reads the JSON result, choosing
 * the success message by tag. Failures of either call cancel the countdown and re-enable the send
 * button, and a successful reset closes the screen.
 */
package bridaren.zibo.com.bridaren.login;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.LogUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends AppCompatActivity {

    EditText userPhoneNumber;
    EditText verificationCode;
    EditText passWord;
    EditText passWord2;
    Button sendVerification;
    Dialog dialog;

    /**
     * Tags passed to requestjson to pick the success branch; the values only need to differ.
     */
    private final int VERIFICATION_CODE = 1001;
    private final int FINISH_CODE = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        findViewById(R.id.back).setOnClickListener(onClickListener);
        userPhoneNumber = (EditText) findViewById(R.id.user_phone_number);
        verificationCode = (EditText) findViewById(R.id.verification_code);
        passWord = (EditText) findViewById(R.id.new_password);
        passWord2 = (EditText) findViewById(R.id.new_password2);
        sendVerification = (Button) findViewById(R.id.send_verification_code);
        findViewById(R.id.finish_button).setOnClickListener(onClickListener);
        sendVerification.setOnClickListener(onClickListener);
        ((TextView)findViewById(R.id.text_center)).setText("忘记密码");
    }

    /**
     * Single listener for back, send-code and finish, dispatched by view id.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.send_verification_code:
                    PostFormBuilder postFormBuilder = OkHttpUtils.post();
                    postFormBuilder.addParams("mobile", userPhoneNumber.getText().toString());
                    // The countdown and disabled state begin before the request is sent; the
                    // failure paths in requestjson undo them.
                    timeCounter.start();
                    sendVerification.setClickable(false);
                    postFormBuilder.url(Constant.ForgetVerificationCode);
                    requestjson(postFormBuilder, VERIFICATION_CODE);
                    break;
                case R.id.finish_button:
                    // All four fields are sent as typed, with no check here; success is judged
                    // only from the response.
                    PostFormBuilder postFormBuilder2 = OkHttpUtils.post();
                    postFormBuilder2.addParams("mobile", userPhoneNumber.getText().toString());
                    postFormBuilder2.addParams("password", passWord.getText().toString());
                    postFormBuilder2.addParams("repassword", passWord2.getText().toString());
                    postFormBuilder2.addParams("code", verificationCode.getText().toString());
                    postFormBuilder2.url(Constant.ForgetPassword);
                    requestjson(postFormBuilder2, FINISH_CODE);
                    break;
            }
        }
    };

    public void requestjson(PostFormBuilder postFormBuilder, final int tag) {
        // A new loading dialog is created per request and kept in the field so the callbacks can
        // close it.
        dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("请求失败");
                // Any transport failure, including one for the reset request, cancels the
                // countdown and re-enables the send button.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        timeCounter.cancel();
                        sendVerification.setText("重新获取");
                        sendVerification.setClickable(true);
                        Toast.makeText(ForgetPasswordActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onResponse(final String response, int id) {
                LogUtils.e("请求成功：" + response);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // An empty body counts as failure and also resets the send button.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // The body must be JSON with an integer "error". A value of 0
                                // means success, and anything else shows "message". Missing keys
                                // throw and show a failure, and leave the button as it was.
                                int error = jsonObject.getInt("error");
                                if (error == 0) {
                                    if (tag == VERIFICATION_CODE) {
                                        Toast.makeText(ForgetPasswordActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                                    } else if (tag == FINISH_CODE) {
                                        Toast.makeText(ForgetPasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                        // A successful reset closes the activity; a successful
                                        // code request leaves the countdown running.
                                        finish();
                                    }
                                } else {
                                    timeCounter.cancel();
                                    sendVerification.setText("重新获取");
                                    sendVerification.setClickable(true);
                                    Toast.makeText(ForgetPasswordActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(ForgetPasswordActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            timeCounter.cancel();
                            sendVerification.setText("重新获取");
                            sendVerification.setClickable(true);
                            Toast.makeText(ForgetPasswordActivity.this, "服务器无数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Ticks every 1000 ms for 60000 ms. The label shows whole seconds by integer division, so
     * 59500 ms remaining shows 59, and onFinish restores the button.
     */
    private CountDownTimer timeCounter = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            sendVerification.setText("倒计时(" + millisUntilFinished / 1000 + ")");

        }

        @Override
        public void onFinish() {
            sendVerification.setText("重新获取");
            sendVerification.setClickable(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks do not update views of a destroyed activity.
        timeCounter.cancel();
    }
}
