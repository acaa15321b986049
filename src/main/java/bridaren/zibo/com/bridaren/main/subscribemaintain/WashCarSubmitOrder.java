/*
 * A car wash booking screen for the shop named in the launching Intent. onCreate fills plate,
 * region and phone from stored user info, then either sends a logged-out user to login and
 * finishes, or requests the shop's queue count. Every request goes through requestService, which
 * shows a loading dialog and hands the reply to the handler as a Message whose what picks the
 * case; the handler dismisses the dialog before acting. The right title text submits the booking
 * and finishes on success, while the car row opens ChooseCarListActivity, whose result replaces
 * plate and region.
 */
package bridaren.zibo.com.bridaren.main.subscribemaintain;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.login.UserLoginActivity;
import bridaren.zibo.com.bridaren.my.bean.UserInfo;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;
import bridaren.zibo.com.bridaren.utils.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WashCarSubmitOrder extends AppCompatActivity {


    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.wash_car_textview)
    TextView washCarTV;
    @BindView(R.id.xiche_mendian_layout)
    RelativeLayout xicheMendianLayout;
    @BindView(R.id.car_number)
    TextView carNumber;
    @BindView(R.id.chexing_layout)
    LinearLayout chexingLayout;
    @BindView(R.id.choose_time)
    TextView chooseTime;
    @BindView(R.id.user_phone_number)
    EditText userPhoneNumber;
    @BindView(R.id.man_layout)
    RelativeLayout manLayout;
    @BindView(R.id.hint_text)
    TextView hintText;
    @BindView(R.id.parentView)
    RelativeLayout parentView;
    @BindView(R.id.diqu)
    TextView diqu;

    /**
     * Holds the most recent loading dialog only; each requestService call overwrites it, so with
     * two requests in flight the handler can dismiss only the later one.
     */
    Dialog dialog;

    /**
     * shopName, shopID, typeid and cityID come from Intent extras and are null when an extra is
     * absent; chooseProvince comes from stored car info or the car list result and is posted as
     * "diqu".
     */
    String shopName, shopID, typeid, cityID,chooseProvince;

    /**
     * Request code for ChooseCarListActivity, matched in onActivityResult.
     */
    public static final int OPEN_CarList = 1006;   //选择车的标识
    /**
     * The next four values double as msg.what codes; a reply whose responseCode matches none of
     * them reaches the handler, has its dialog dismissed and is otherwise ignored.
     */
    public static final int hintCode = 122;
    public static final int ERROR = 1001;
    public static final int SendVerificationCode = 1008;
    public static final int SubmitWashCarCode = 2000;

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * it is tied to that thread's looper and network callbacks end up running UI code there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissal happens before the switch, so the dialog closes for every message,
            // including errors and unknown codes.
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            switch (msg.what) {
                case ERROR:
                    Toast.makeText(WashCarSubmitOrder.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    break;
                // Expects a body such as {"error":0,"data":{"number":"3"}}, which shows
                // "当前排队人数3人"; a nonzero error shows the server's "message", and a JSONException
                // from a missing key is only printed, leaving the hint unchanged.
                case hintCode:          //排队人数
                    String jsonString = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        if (jsonObject.getInt("error") == 0) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String number = data.getString("number");
                            hintText.setText("当前排队人数" + number + "人");
                        } else {
                            Toast.makeText(WashCarSubmitOrder.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Same error/message convention as the queue reply; success only shows a toast and
                // changes no state.
                case SendVerificationCode:
                    String jsonString2 = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString2);
                        if (jsonObject.getInt("error") == 0) {
                            Toast.makeText(WashCarSubmitOrder.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(WashCarSubmitOrder.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SubmitWashCarCode:
                    String jsonString3 = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString3);
                        // Only error 0 finishes the activity; any other code keeps the form open
                        // with its input so the user can submit again.
                        if (jsonObject.getInt("error") == 0) {
                            Toast.makeText(WashCarSubmitOrder.this, "提交成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(WashCarSubmitOrder.this,
                                    jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
        // The layout must be set before ButterKnife.bind, because binding looks views up in the
        // window's decor view.
        setContentView(R.layout.activity_wash_car_submit_order);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("确认预约");
        shopID = intent.getStringExtra("shopID");
        shopName = intent.getStringExtra("shopName");
        typeid = intent.getStringExtra("typeid");
        cityID = intent.getStringExtra("cityID");

        washCarTV.setText(shopName);
        titleText.setText("预约洗车");
        rightText.setTextColor(Color.parseColor("#ff5677FC"));
        chexingLayout.setOnClickListener(viewOnclick);
        rightText.setOnClickListener(viewOnclick);
        leftImage.setOnClickListener(viewOnclick);

        // Fields are prefilled only when stored user info includes car info, so a user without a
        // car gets no phone number either; getData() itself is called without a null check.
        UserInfo userInfo = SharedPreferencesUtils.getInstance().getUserInfo(WashCarSubmitOrder.this);
        if (userInfo != null) {
            if (userInfo.getData().getCarinfo() != null){
                chooseProvince = userInfo.getData().getCarinfo().getDiqu();
                String chepaihao = userInfo.getData().getCarinfo().getChepaihao();
                userPhoneNumber.setText(userInfo.getData().getMobile_phone());
                diqu.setText(chooseProvince);
                carNumber.setText(chepaihao);
            }
        }

        // The login check runs after prefilling; without a login result the activity starts login
        // and finishes, so no queue request is sent.
        if (BridaRenApplication.getInstance().getResultBean() == null) {
            Intent intent1 = new Intent(WashCarSubmitOrder.this, UserLoginActivity.class);
            startActivity(intent1);
            finish();
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
            map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
            map.put("shopid", shopID);
            // The queue count for this shop comes back under hintCode and fills hintText.
            requestService(hintCode, Constant.GetnumsCount, map);
        }

    }

    /**
     * Each call replaces the dialog field; what is passed to postRequest, while the reply's what
     * is set from responseCode, so the handler case depends on what NetTools reports.
     */
    public void requestService(final int what, String url, Map<String, String> requestMap) {
        dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        NetTools.getInstance().postRequest(what, url, requestMap, new NetTools.RequestReslut() {
            @Override
            public void onError(int what) {
                // Failures become ERROR whatever request failed, so the handler cannot tell which
                // call it was.
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String response, int responseCode) {
                // obtainMessage takes a pooled Message bound to this handler; the raw body goes in
                // obj for the cases that parse it.
                Message message = handler.obtainMessage();
                message.obj = response;
                message.what = responseCode;
                handler.sendMessage(message);
            }
        });
    }

    //监听点击
    public View.OnClickListener viewOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id; ids without a case do nothing.
            switch (v.getId()) {
                //选择车的分类
                case R.id.chexing_layout:
                    // Unlike onCreate, a logged-out user here is sent to login without finishing
                    // this screen; otherwise the car list opens for a result.
                    if (BridaRenApplication.getInstance().getResultBean() == null) {
                        Intent intent = new Intent(WashCarSubmitOrder.this, UserLoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent1 = new Intent(WashCarSubmitOrder.this, ChooseCarListActivity.class);
                        startActivityForResult(intent1, OPEN_CarList);
                    }
                    break;
                case R.id.left_image:
                    finish();
                    break;
                case R.id.right_text:
                    // Submitting needs a login and a non-empty phone field; the phone is not
                    // otherwise checked.
                    if (BridaRenApplication.getInstance().getResultBean() == null) {
                        Toast.makeText(WashCarSubmitOrder.this, "请登录后操作", Toast.LENGTH_SHORT).show();
                    } else {
                        if (TextUtils.isEmpty(userPhoneNumber.getText().toString())) {
                            Toast.makeText(WashCarSubmitOrder.this, "请填写手机号", Toast.LENGTH_SHORT).show();
                        } else {
                            Map<String, String> map = new HashMap<>();
                            map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                            map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                            map.put("typeid",typeid);
                            map.put("cityid",cityID);
                            map.put("shopid",shopID);
                            // chooseProvince can still be null when no stored car exists and none
                            // was chosen, and it is then put into the map as null.
                            map.put("diqu",chooseProvince);
                            // The plate is upper-cased before sending, e.g. "ab123" is sent as
                            // "AB123".
                            map.put("chepaihao", carNumber.getText().toString().toUpperCase());
                            map.put("mobile", userPhoneNumber.getText().toString());
                            requestService(SubmitWashCarCode, Constant.SubmitWashCar, map);
                        }
                    }
                    break;
                // Unlike submit, this branch sends the phone field without checking that it is
                // filled in; the reply is handled under SendVerificationCode.
                case R.id.send_verification_code:
                    if (BridaRenApplication.getInstance().getResultBean() == null) {
                        Toast.makeText(WashCarSubmitOrder.this, "请登录后操作", Toast.LENGTH_SHORT).show();
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                        map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                        map.put("mobile", userPhoneNumber.getText().toString());
                        requestService(SendVerificationCode, Constant.ReserveCode, map);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 105 from the car list is taken; any other result leaves car and region
        // as they were. The diqu view shows the region that is submitted.
        if (requestCode == OPEN_CarList && resultCode == ChooseCarListActivity.ChooseCarListActivityResultCode) {
            carNumber.setText(data.getStringExtra("car_number"));
            chooseProvince = data.getStringExtra("diqu");
            diqu.setText(chooseProvince);
        }
    }
}
