/*
 * Daily sign-in screen. On creation it sends the stored token and logincode to fetch the sign-in
 * count, an HTML description and today's status, and it fills the count, the WebView and the sign
 * button. Tapping the button posts a sign request. On success the count is raised locally, the
 * button is disabled and a result code is set for the caller. The title bar links to the sign-in
 * records, and a share layout opens the prize-draw page in WebviewActivity. Requests and responses
 * use the same NetTools-to-Handler pattern keyed by request code.
 */
package bridaren.zibo.com.bridaren.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.main.bean.Signinfo;
import bridaren.zibo.com.bridaren.my.membercenter.RecordActivity;
import bridaren.zibo.com.bridaren.publicview.WebviewActivity;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInActivity extends AppCompatActivity {

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.share_layout)
    RelativeLayout shareLayout;
    /**
     * Replaced on every request and dismissed by the handler when any response or error arrives.
     */
    Dialog dialog;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.sign_day)
    TextView signDay;
    @BindView(R.id.textView15)
    TextView textView15;
    @BindView(R.id.change_text_color)
    TextView changeTextColor;
    @BindView(R.id.sign_tv)
    TextView signTv;
    @BindView(R.id.imageView13)
    ImageView imageView13;

    /**
     * SignInfoCode and SignCode are used as both request codes and Message.what values.
     */
    public static final int ERROR = 1001;
    public static final int SignInfoCode = 1002;
    public static final int SignCode = 1003;
    /**
     * This is passed to setResult and is not a request code; the caller can compare it with the
     * result code to learn that a sign-in happened.
     */
    public static final int SignInActivityResultCode = 1004;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case ERROR:
                    // Errors from both requests show the same toast, because onError does not say
                    // which request failed.
                    Toast.makeText(SignInActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case SignInfoCode:
                    //请求签到信息处理
                    String signInfo = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(signInfo);
                        if (jsonObject.getInt("error") == 0) {
                            Signinfo signinfo = new Gson().fromJson(signInfo, Signinfo.class);
                            // The count is written as text, and the SignCode case later reads it
                            // back to add one.
                            signDay.setText(String.valueOf(signinfo.getData().getCount()));
                            // A null base URL loads the HTML string directly as the page content.
                            webView.loadDataWithBaseURL(null, signinfo.getData().getContent(), "text/html", "UTF-8", null);
                            if (signinfo.getData().getStatus() == 0) { //未签到
                                signTv.setText("签到");
                            } else {
                                // Disabling clicks stops a second sign request from the button
                                // after the user has already signed in today.
                                signTv.setClickable(false);
                                signTv.setText("已签到");
                            }
                        } else {
                            Toast.makeText(SignInActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SignCode:
                    //签到处理
                    String sign = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(sign);
                        if (jsonObject.getInt("error") == 0) {
                            signTv.setText("已签到");
                            signTv.setClickable(false);
                            // The new count comes from the displayed text and not from the server;
                            // for example, "6" becomes "7".
                            int count = Integer.valueOf(signDay.getText().toString());
                            signDay.setText(String.valueOf(count + 1));
                            setResult(SignInActivityResultCode);
                            Toast.makeText(SignInActivity.this, "签到成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SignInActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);
        titleText.setText("签到");
        leftImage.setOnClickListener(viewClick);
        signTv.setOnClickListener(viewClick);
        rightText.setText("签到记录");
        rightText.setOnClickListener(viewClick);
        rightText.setVisibility(View.VISIBLE);
        signTv.setOnClickListener(viewClick);
        shareLayout.setOnClickListener(viewClick);
        Map<String, String> map = new HashMap<>();
        // This needs the application's login result to be set before the activity starts; there is
        // no null check or redirect to login here.
        map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
        map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
        requestSerivce(SignInfoCode, Constant.Signinfo, map);
    }

    public void requestSerivce(final int requestCode, String requestURL, Map<String, String> params) {
        // A new loading dialog is created on every call, and the handler dismisses whichever one
        // the field holds when a message arrives.
        dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        NetTools.getInstance().postRequest(requestCode, requestURL, params, new NetTools.RequestReslut() {
            @Override
            public void onError(int errorCode) {
                // Only ERROR is posted, so the failed request's code is lost.
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String results, int requestCode) {
                Message msg = handler.obtainMessage();
                msg.obj = results;
                msg.what = requestCode;
                // Sending a Message moves the result handling onto the handler's thread, where the
                // views are updated.
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * One listener serves every clickable view and branches on the view id.
     */
    public View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_image:
                    finish();
                    break;
                case R.id.right_text://签到记录
                    Intent intent = new Intent(SignInActivity.this, RecordActivity.class);
                    intent.putExtra("title", "签到记录");
                    startActivity(intent);
                    break;
                case R.id.sign_tv:
                    Map<String, String> map = new HashMap<>();
                    map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    // No local check runs before this; the server reply decides whether the
                    // sign-in counts.
                    requestSerivce(SignCode, Constant.Sign, map);
                    break;
                case R.id.share_layout:
                    Intent intent1 = new Intent(SignInActivity.this, WebviewActivity.class);
                    intent1.putExtra("title", "幸运抽大奖");
                    // Type "3" and the AwardInfo URL tell WebviewActivity what to show for the
                    // prize draw.
                    intent1.putExtra("type", "3");
                    intent1.putExtra("url", Constant.AwardInfo);
                    startActivity(intent1);
                    break;
            }
        }
    };
}
