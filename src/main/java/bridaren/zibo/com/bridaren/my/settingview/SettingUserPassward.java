/*
 * Lets the logged-in user change the password. The commit button sends the old password, the new
 * one and its repeat to the update-password endpoint, along with the token and login code from the
 * application's result bean. modifyUserInfo shows a loading dialog and posts the outcome to
 * handler. handler closes the dialog, toasts the result and closes the screen on success, and the
 * back arrow just finishes.
 */
package bridaren.zibo.com.bridaren.my.settingview;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class SettingUserPassward extends AppCompatActivity {





    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.left_image)
    ImageView leftImage;

    @BindView(R.id.right_text)
    TextView rightText;


    @BindView(R.id.yuan_mima)
    EditText yuanMima;

    @BindView(R.id.xin_miam)
    EditText xinMiam;

    @BindView(R.id.zaici_xin_mima)
    EditText zaiciXinMima;

    @BindView(R.id.commit_button)
    Button commitButton;


    /**
     * Message codes; ERROR must differ from ModifyPasswordCode because replies arrive with the
     * request code as msg.what.
     */
    public static final int ERROR = 100;
    public static final int ModifyPasswordCode = 101;
    Dialog dialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_user_passward);
        ButterKnife.bind(this);

        titleText.setText("修改密码");
        leftImage.setOnClickListener(onClickListener);
        commitButton.setOnClickListener(onClickListener);


    }


    public  View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.left_image:
                    finish();
                    break;
                case R.id.commit_button:

                    // Requires a logged-in session, since a null result bean makes these calls
                    // throw. The three inputs are sent as typed, and any rejection comes back as a
                    // nonzero error whose message is toasted.
                    Map<String,String> strMap = new HashMap<>();
                    strMap.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    strMap.put("logincode",BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    strMap.put("loginPwd",yuanMima.getText().toString());
                    strMap.put("newPass",xinMiam.getText().toString());
                    strMap.put("reNewPass",zaiciXinMima.getText().toString());

                    modifyUserInfo(ModifyPasswordCode, Constant.UpdatePassword, strMap);

                    break;
            }
        }
    };


    public void modifyUserInfo(int code, String url, Map<String, String> map) {
        dialog = DialogUtils.getInstance().createLoadingDialog(SettingUserPassward.this, "请稍等...");
        NetTools.getInstance().postRequest(code, url, map, new NetTools.RequestReslut() {
            @Override
            public void onError(int what) {
                // The failed code is dropped; with a single request kind, every failure gets the
                // same toast.
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String result, int what) {
                Message message = handler.obtainMessage();
                message.obj = result;
                message.what = what;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Runs on the thread that created the activity, so the UI calls here happen on the main
     * thread. Each message first dismisses the loading dialog.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(dialog !=null && dialog.isShowing()){
                dialog.dismiss();
            }
            switch (msg.what){
                case ERROR:
                    Toast.makeText(SettingUserPassward.this,"获取信息失败",Toast.LENGTH_SHORT).show();
                    break;
                case ModifyPasswordCode:
                    String initData = (String)msg.obj;
                    try{
                        JSONObject jsonObject = new JSONObject(initData);
                        int errorCode = jsonObject.getInt("error");
                        // Error 0 means the change went through, and the screen closes.
                        if(errorCode==0){
                            Toast.makeText(SettingUserPassward.this,"密码修改成功",Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            Toast.makeText(SettingUserPassward.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }
                    }catch (JSONException es){
                        // A reply that isn't valid JSON gets the same toast as a network failure.
                        es.printStackTrace();
                        Toast.makeText(SettingUserPassward.this,"获取信息失败",Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }
    };

}
