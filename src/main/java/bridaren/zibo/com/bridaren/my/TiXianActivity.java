/*
 * Withdrawal screen: it shows the WeChat nickname and avatar passed in the launching intent. When
 * the withdraw button is pressed, it posts the session token, login code and typed amount to the
 * withdraw endpoint. requestService creates a loading dialog and hands the reply to handler.
 * handler dismisses the dialog, then closes the screen on success or shows the server's message as
 * a toast.
 */
package bridaren.zibo.com.bridaren.my;

import android.app.Dialog;
import android.os.Bundle;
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

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现页面
 */

public class TiXianActivity extends AppCompatActivity {

    /**
     * Set by requestService and dismissed in handler whenever any reply or error message arrives.
     */
    Dialog dialog;//等待对话框
    /**
     * Shares msg.what with request codes such as TiXianCode, so no request code may equal 1001, or
     * its reply would be treated as a failure.
     */
    public final static int ERROR = 1001;//报错
    @BindView(R.id.user_icon)
    CircleImageView userIcon;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.bangding)
    TextView bangding;
    @BindView(R.id.tixian_jin_e)
    EditText tixianJinE;
    @BindView(R.id.tixian)
    Button tixian;

    @BindView(R.id.back_image)
    ImageView leftImage;

    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.right_text)
    TextView rightText;


    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;

    /**
     * Passed to NetTools and echoed back as msg.what, which is how handler recognises the withdraw
     * reply.
     */
    public final static int TiXianCode = 1003;//网络请求码
    public final static int TiXianActivityResult = 1004;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_xian);
        // Must run after setContentView so the annotated fields are found in the inflated layout;
        // the listener calls below depend on those fields being set.
        ButterKnife.bind(this);
        leftImage.setOnClickListener(viewClick);
        tixian.setOnClickListener(viewClick);
        // Both extras are supplied by YuEActivity after a successful WeChat bind; a missing extra
        // yields null here.
        String wxNickname = getIntent().getStringExtra("wxNickname");//解析出来的微信昵称
        String wxThumb = getIntent().getStringExtra("wxThumb");//解析出来的微信用户头像

        userName.setText(wxNickname);
        // Fixed text, because YuEActivity opens this screen only after its bind request succeeds.
        bangding.setText("已绑定");
        Glide.with(this).load(wxThumb).crossFade().into(userIcon);
        titleText.setText("提现");
    }

    //点击事件
    public View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tixian:
                    Map<String, String> map = new HashMap<>();
                    // Token and login code come from the logged-in session held by the application
                    // singleton.
                    map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    // The amount is sent exactly as typed, as a string, with no parsing here.
                    map.put("money", tixianJinE.getText().toString());
                    // The result does not come back here; it arrives later through handler with
                    // TiXianCode as msg.what.
                    requestService(TiXianCode, Constant.WithdrawPay, map);//提现请求
                    break;
                case R.id.back_image:
                    TiXianActivity.this.finish();
                    break;
            }
        }
    };


    //---------------------------------------------网络请求--------------------------------------------------

    //网络请求
    public void requestService(int requestCode, String url, Map<String, String> map) {
        //创建等待对话框
        dialog = DialogUtils.getInstance().createLoadingDialog(TiXianActivity.this, "请稍等...");
        // Both callbacks only post messages to handler, so all UI work happens in handleMessage
        // rather than on the callback's thread.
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
     * Built with no explicit Looper while the activity is constructed, so it handles messages on
     * the UI thread whichever thread NetTools calls back on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before the switch so the dialog closes for every message, even when the
            // JSON parsing below fails.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();//返回消息时，取消对话框
            switch (msg.what) {
                case ERROR:
                    Toast.makeText(TiXianActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case TiXianCode:
                    String result = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A reply with error 0 shows the submitted toast and closes the screen;
                        // error 2 with a message keeps the screen open and shows that message. A
                        // reply with no integer error field throws JSONException, which is only
                        // logged, so the user sees no toast.
                        if (jsonObject.getInt("error") == 0) {
                            Toast.makeText(TiXianActivity.this, "您的提现申请已提交", Toast.LENGTH_SHORT).show();
                            TiXianActivity.this.finish();
                        } else {
                            Toast.makeText(TiXianActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
}
