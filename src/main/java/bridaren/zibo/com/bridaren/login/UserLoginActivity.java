/*
 * Posts the typed phone number and password to the login endpoint and handles the reply in
 * requestReslut. A reply with error 0 is saved as a JSON string, stored in BridaRenApplication,
 * and ends the screen with a user_id extra. Any other outcome leaves the screen open with a toast.
 * The loading dialog is opened when the button is tapped and closed by whichever callback runs.
 */
package bridaren.zibo.com.bridaren.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.bean.ResultBean;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.NetTools;
import bridaren.zibo.com.bridaren.utils.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login with phone number and password. A successful login is saved under the "UserLogin"
 * preference (logincode, token, user_id), which BridaRenApplication.getResultBean() restores, and
 * the screen returns 1201 with data. Leaving without logging in returns 1202.
 */
public class UserLoginActivity extends AppCompatActivity {

    public static final int LOGIN_SUCCESS = 1201;
    public static final int LOGIN_CANCEL = 1202;
    private final int LOGIN_CODE = 1001;

    EditText userPhoneNumber;
    EditText passWord;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        // This preset makes every exit that misses the success branch, system back included,
        // return LOGIN_CANCEL; the setResult on success overrides it.
        setResult(LOGIN_CANCEL);
        ((TextView) findViewById(R.id.text_center)).setText("登录");
        userPhoneNumber = (EditText) findViewById(R.id.user_phone_number);
        passWord = (EditText) findViewById(R.id.user_password);
        findViewById(R.id.back).setOnClickListener(onClickListener);
        findViewById(R.id.login_button).setOnClickListener(onClickListener);
        findViewById(R.id.forget_password).setOnClickListener(onClickListener);
    }

    /**
     * A single listener serves all three clickable views and picks its action by view id.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.forget_password:
                    startActivity(new Intent(UserLoginActivity.this, ForgetPasswordActivity.class));
                    break;
                case R.id.login_button:
                    // Like the password reset screen, the input is sent as typed and the server's
                    // message tells what is wrong with it.
                    Map<String, String> map = new HashMap<>();
                    map.put("mobile", userPhoneNumber.getText().toString());
                    map.put("password", passWord.getText().toString());
                    // Kept in the field so that both callbacks can close it through dismissDialog.
                    dialog = DialogUtils.getInstance().createLoadingDialog(UserLoginActivity.this, "请稍等...");
                    // The reply comes back to requestReslut with LOGIN_CODE as its id; the
                    // callback does not check the id.
                    NetTools.getInstance().postRequest(LOGIN_CODE, Constant.Login, map, requestReslut);
                    break;
            }
        }
    };

    private NetTools.RequestReslut requestReslut = new NetTools.RequestReslut() {
        @Override
        public void onResponse(String response, int id) {
            // The dialog is closed before any outcome is handled, an empty reply included.
            dismissDialog();
            if (TextUtils.isEmpty(response)) {
                Toast.makeText(UserLoginActivity.this, "服务器无数据", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                // error is read from the raw JSON before Gson runs. A nonzero code shows the
                // server's message and keeps the screen open. A reply lacking error or message
                // throws JSONException, which is only logged.
                if (jsonObject.getInt("error") != 0) {
                    Toast.makeText(UserLoginActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // When error is 0 the reply must carry a data object, because getData() is used
                // below without a null check.
                ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
                JSONObject login = new JSONObject();
                login.put("logincode", resultBean.getData().getLogincode());
                login.put("token", resultBean.getData().getToken());
                login.put("user_id", resultBean.getData().getUser_id());
                // Saves a JSON string with exactly these three keys, then sets the in-memory copy
                // on the application for the current run.
                SharedPreferencesUtils.getInstance().saveUserState(UserLoginActivity.this, login.toString());
                BridaRenApplication.getInstance().setResultBean(resultBean);
                Toast.makeText(UserLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("user_id", resultBean.getData().getUser_id());
                // This replaces the LOGIN_CANCEL preset; the caller reads user_id from the extras.
                setResult(LOGIN_SUCCESS, intent);
                finish();
            } catch (JSONException e) {
                // A parse failure is only logged. The dialog is already closed, so the screen
                // stays open with no message.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int id) {
            // On a network failure the dialog closes, a generic failure toast appears, and the
            // result stays LOGIN_CANCEL.
            dismissDialog();
            Toast.makeText(UserLoginActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
        }
    };

    private void dismissDialog() {
        // The isShowing check means a call after the dialog is gone does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
