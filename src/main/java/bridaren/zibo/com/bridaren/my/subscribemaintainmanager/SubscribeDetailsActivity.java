/*
 * Shows one reservation and lets either the merchant or the user act on it, depending on its
 * status. The reservation comes in as a parcelable extra, or is fetched by order id when none is
 * passed; either way initView draws it once rootBean is set. Each click builds a parameter map
 * with the session token and logincode and calls requestService, which shows a loading dialog and
 * forwards the network result to handler as a Message whose what is the request code. Cancelling
 * takes two round trips: first the list of reasons (CancleReason), then the chosen reason is sent
 * from the picker in chooseOption. Each successful change calls
 * setResult(SubscribeDetailsActivityResult) so the caller can tell the reservation changed.
 */
package bridaren.zibo.com.bridaren.my.subscribemaintainmanager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.my.subscribemaintainmanager.bean.CancleReasonBean;
import bridaren.zibo.com.bridaren.my.subscribemaintainmanager.bean.SubscribeManager;
import bridaren.zibo.com.bridaren.publicview.BaseActivity;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeDetailsActivity extends BaseActivity {
    /**
     * Passed to setResult as the result code after a successful accept, cancel or completion.
     */
    public static final int SubscribeDetailsActivityResult = 1004;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.sbscribe_name)
    TextView sbscribeName;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.commit_time)
    TextView commitTime;
    @BindView(R.id.merchant_name)
    TextView merchantName;
    @BindView(R.id.merchant_address)
    TextView merchantAddress;
    @BindView(R.id.merchant_phone)
    ImageView merchantPhone;
    @BindView(R.id.user_jiyouxinghao_tv)
    TextView userJiyouxinghaoTv;
    @BindView(R.id.user_jiyouxinghao_layout)
    LinearLayout userJiyouxinghaoLayout;
    @BindView(R.id.subscribe_time)
    TextView subscribeTime;
    @BindView(R.id.contacts_man)
    TextView contactsMan;
    @BindView(R.id.phone_number)
    TextView phoneNumber;
    @BindView(R.id.car_number)
    TextView carNumber;
    @BindView(R.id.cancle_reason)
    TextView cancleReason;
    @BindView(R.id.cancle_time)
    TextView cancleTime;
    @BindView(R.id.botoom_button)
    Button botoomButton;
    @BindView(R.id.merchant_layout)
    LinearLayout merchantLayout;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.cancle_reason_layout)
    LinearLayout cancleReasonLayout;
    @BindView(R.id.cancle_time_layout)
    LinearLayout cancleTimeLayout;
    @BindView(R.id.hint_text)
    TextView hintText;
    /**
     * Read from the "isMerchant" extra and true when the extra is absent. It picks which blocks
     * and buttons are shown, which endpoint is called, and the "type" and "obj" values sent.
     */
    public boolean isMerchant;
    public int chooseSubScribeState;
    @BindView(R.id.text_change)
    TextView textChange;
    @BindView(R.id.contact_layout)
    LinearLayout contactLayout;
    @BindView(R.id.cancle_Text)
    TextView cancleText;
    @BindView(R.id.car_color_layout)
    LinearLayout carColorLayout;
    /**
     * These codes double as message.what in handler, together with the request codes below, so all
     * of them must stay distinct.
     */
    public static final int ERROR = 1001;
    public static final int MerchantReceiverCode = 1002;
    public static final int UserReceiverCode = 1003;
    public static final int MerchantCancleCode = 1006;
    public static final int UserMakeSureCode = 1007;
    public static final int RequestOrderID = 1008;
    public static final int CancleReason = 1009;

    /**
     * The reservation on screen. It stays null until the fetch in onCreate returns, and initView
     * attaches the listeners that read it, so that they never run before it is set.
     */
    SubscribeManager.DataBean.RootBean rootBean;
    /**
     * Holds the loading dialog from the latest requestService call; handler dismisses whichever
     * one it holds.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_details);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // When no reservation is passed in, it is fetched by "order_id". The "type" sent is "2"
        // for a merchant and "1" for a user.
        isMerchant = intent.getBooleanExtra("isMerchant", true);
        leftImage.setOnClickListener(onViewClick);
        rootBean = intent.getParcelableExtra("RootBean");
        if (rootBean == null) {
            String orderId = intent.getStringExtra("order_id");
            Map<String, String> map = new HashMap<>();
            // Token and logincode are added only for a logged-in session; the request is sent even
            // without them.
            if (BridaRenApplication.getInstance().getResultBean() != null) {
                map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
            }
            map.put("id", orderId);
            if (isMerchant) {
                map.put("type", "2");
            } else {
                map.put("type", "1");
            }
            // The reply arrives in handler as RequestOrderID, which parses the reservation and
            // then calls initView.
            requestService(RequestOrderID, Constant.ReserveInfo, map);
        } else {
            initView();
        }
    }

    /**
     * Fills the views from rootBean in three passes: viewer role, then reservation type, then
     * status, which decides the action buttons and their labels. rootBean must be non-null before
     * this runs.
     */
    public void initView() {
        merchantPhone.setOnClickListener(onViewClick);
        titleText.setText("预约详情");
        // A user sees the shop name, address and phone icon. A merchant gets the title's right
        // text and no shop block.
        if (!isMerchant) {
            line.setVisibility(View.GONE);
            userJiyouxinghaoLayout.setVisibility(View.GONE);
            merchantName.setText(rootBean.getShopname());
            merchantAddress.setText(rootBean.getShopadd());
            merchantPhone.setOnClickListener(onViewClick);
        } else {
            rightText.setVisibility(View.VISIBLE);
            merchantLayout.setVisibility(View.GONE);
            userJiyouxinghaoLayout.setVisibility(View.GONE);
        }
        // Only type "3" leaves carColorLayout as laid out. Types "4" and "2" hide it here, and
        // every other type hides it in the else branch below. Type "4" shows its service instead of
        // the type name.
        sbscribeName.setText(rootBean.getTypename());
        if ("4".equals(rootBean.getType())) {
            sbscribeName.setText("服务项目：" + rootBean.getClassname());
            carColorLayout.setVisibility(View.GONE);
        } else if ("2".equals(rootBean.getType())) {
            carColorLayout.setVisibility(View.GONE);
        }
        commitTime.setText("提交时间：" + rootBean.getAdd_time());
        contactsMan.setText(rootBean.getName());
        phoneNumber.setText(rootBean.getMobile());
        carNumber.setText(rootBean.getChepaihao());
        // Type "3" reuses the cancel-time row to show the waiting count, so fnumber 5 shows "5人".
        // It relabels the time row, hides the contact block, and takes its time from get_ftime
        // rather than getFtime.
        if ("3".equals(rootBean.getType())) {
            cancleTimeLayout.setVisibility(View.VISIBLE);
            cancleText.setText("等待人数");
            cancleTime.setText(rootBean.getFnumber() + "人");
            textChange.setText("预约号码");
            rightText.setVisibility(View.GONE);
            contactLayout.setVisibility(View.GONE);
            subscribeTime.setText(rootBean.get_ftime());
        } else {
            carColorLayout.setVisibility(View.GONE);
            subscribeTime.setText(rootBean.getFtime());
        }
        // Any status other than "0" to "5" matches no branch, so the hint and buttons keep
        // whatever the earlier steps left.
        if ("0".equals(rootBean.getStatus())) { //等待商家确认
            hintText.setText("等待商家确认");
            botoomButton.setVisibility(View.VISIBLE);
            botoomButton.setBackgroundColor(getResources().getColor(R.color.light_red_orange));
            // While the merchant has not yet confirmed, the merchant's bottom button accepts and
            // the right text cancels. The user's bottom button cancels instead.
            if (isMerchant) {
                botoomButton.setText("接受预约");
                rightText.setText("取消预约");
                rightText.setVisibility(View.VISIBLE);
            } else {
                rightText.setText("完成预约");
                botoomButton.setText("取消预约");
            }
            botoomButton.setOnClickListener(onViewClick);
            rightText.setOnClickListener(onViewClick);
        } else if ("1".equals(rootBean.getStatus())) { //等待用户确认
            hintText.setText("等待用户确认完成预约");
            // Only the user gets the bottom button at this stage, and there it completes the
            // reservation. The right text is hidden for both roles.
            if (isMerchant) {
                botoomButton.setVisibility(View.GONE);
            } else {
                botoomButton.setVisibility(View.VISIBLE);
            }
            botoomButton.setBackgroundColor(getResources().getColor(R.color.green));
            botoomButton.setText("完成预约");
            botoomButton.setOnClickListener(onViewClick);
            rightText.setText("取消预约");
            rightText.setVisibility(View.GONE);
            rightText.setOnClickListener(onViewClick);

        } else if ("2".equals(rootBean.getStatus())) { //预约完成
            hintText.setText("预约完成");
            botoomButton.setVisibility(View.GONE);
            rightText.setVisibility(View.GONE);
        } else if ("3".equals(rootBean.getStatus())) { //用户删除
            hintText.setText("用户删除");
            botoomButton.setVisibility(View.GONE);
            rightText.setVisibility(View.GONE);
        } else if ("4".equals(rootBean.getStatus())) { //商家取消
            // Both cancelled states show the reason and the dtime, and relabel the second row as
            // the cancel time.
            cancleText.setText("取消时间");
            hintText.setText("商家取消");
            botoomButton.setVisibility(View.GONE);
            rightText.setVisibility(View.GONE);
            cancleReason.setText(rootBean.getReason());
            cancleTime.setText(rootBean.getDtime());
            cancleReasonLayout.setVisibility(View.VISIBLE);
            cancleTimeLayout.setVisibility(View.VISIBLE);
        } else if ("5".equals(rootBean.getStatus())) { //用户取消
            cancleText.setText("取消时间");
            hintText.setText("用户取消");
            botoomButton.setVisibility(View.GONE);
            rightText.setVisibility(View.GONE);
            cancleReason.setText(rootBean.getReason());
            cancleTime.setText(rootBean.getDtime());
            cancleReasonLayout.setVisibility(View.VISIBLE);
            cancleTimeLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * One listener serves the back icon, the title's right text, the bottom button and the
     * merchant phone icon, switching on the view id.
     */
    public View.OnClickListener onViewClick = view -> {
        switch (view.getId()) {
            case R.id.left_image:
                finish();
                break;
            case R.id.right_text:
                // The right text always starts the cancel flow by fetching reasons for this
                // reservation type. "obj" is "1" for a merchant and "0" for a user; the reply goes
                // to chooseOption.
                Map<String, String> map = new HashMap<>();
                map.put("id", rootBean.getId());
                map.put("type", rootBean.getType());
                map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                if (isMerchant) {
                    map.put("obj", "1");
                } else {
                    map.put("obj", "0");
                }
                requestService(CancleReason, Constant.DiyReasonList, map);
                break;
            case R.id.botoom_button:
                Map<String, String> map1 = new HashMap<>();
                map1.put("id", rootBean.getId());
                map1.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                map1.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                // A merchant's bottom button always accepts the reservation, with the reply
                // handled as MerchantReceiverCode.
                if (isMerchant) {
                    requestService(MerchantReceiverCode, Constant.UpdateReservebusiness, map1);
                } else {
                    map1.put("type", rootBean.getType());
                    map1.put("obj", isMerchant ? "1" : "0");
                    // For a user the bottom button's meaning depends on status. At "1" it
                    // completes the reservation; otherwise it is the cancel button, so it fetches
                    // the reasons.
                    if ("1".equals(rootBean.getStatus())) {
                        requestService(UserMakeSureCode, Constant.UpdateReserve, map1);
                    } else {
                        requestService(CancleReason, Constant.DiyReasonList, map1);
                    }
                }
                break;
            case R.id.merchant_phone:
                // Dials the shop's mobile number through callPhoneNumber.
                callPhoneNumber(rootBean.getShopmobile());
                break;
            default:
                break;

        }
    };

    /**
     * Shows a one-level picker of reason strings. Picking one sends the cancel request to
     * CancelReservebusiness for a merchant or CancelReserve for a user. Both replies are tagged
     * UserReceiverCode, so on success the screen closes.
     */
    private void chooseOption(List<String> options) {

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            String reason = options.get(options1);
            Map<String, String> map = new HashMap<>();
            map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
            map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
            map.put("id", rootBean.getId());
            map.put("reason", reason);
            if (isMerchant) {
                requestService(UserReceiverCode, Constant.CancelReservebusiness, map);
            } else {
                requestService(UserReceiverCode, Constant.CancelReserve, map);
            }
        }).build();
        pvOptions.setPicker(options);
        pvOptions.show();
    }


    /**
     * Shows a loading dialog and posts params to url. Both callbacks only hand off to handler,
     * which does all dismissing and view changes.
     */
    public void requestService(int requestCode, String url, Map<String, String> params) {
        dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        NetTools.getInstance().postRequest(requestCode, url, params, new NetTools.RequestReslut() {
            @Override
            public void onError(int requestCode) {
                // On failure the request code is dropped and every error shows the same toast
                // through ERROR.
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String result, int requestCode) {
                Message message = handler.obtainMessage();
                message.obj = result;
                // The request code becomes message.what, and handler's switch routes on it.
                message.what = requestCode;
                handler.sendMessage(message);
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed before dispatch, so it closes on success, failure and
            // unmatched codes alike.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case ERROR:
                    Toast.makeText(SubscribeDetailsActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case MerchantReceiverCode:
                    String result = (String) msg.obj;
                    // A successful accept leaves the screen open in the waiting-for-user state,
                    // with the bottom button hidden.
                    if (jsonParse(result)) {
                        hintText.setText("等待用户确认");
                        botoomButton.setVisibility(View.GONE);
                        setResult(SubscribeDetailsActivityResult);
                    }
                    break;
                case UserReceiverCode:
                    String result2 = (String) msg.obj;
                    // A successful cancel sets the result and closes the screen.
                    if (jsonParse(result2)) {
                        hintText.setText("已取消");
                        botoomButton.setVisibility(View.GONE);
                        rightText.setVisibility(View.GONE);
                        setResult(SubscribeDetailsActivityResult);
                        finish();
                    }
                    break;
                case MerchantCancleCode: //商家取消预约
                    String result1 = (String) msg.obj;
                    if (jsonParse(result1)) {
                        hintText.setText("已取消");
                        botoomButton.setVisibility(View.GONE);
                        rightText.setVisibility(View.GONE);
                        setResult(SubscribeDetailsActivityResult);
                        finish();
                    }
                    break;
                case UserMakeSureCode: //完成预约
                    String result3 = (String) msg.obj;
                    // A successful completion hides both buttons and sets the result, but the
                    // screen stays open.
                    if (jsonParse(result3)) {
                        hintText.setText("已完成");
                        botoomButton.setVisibility(View.GONE);
                        rightText.setVisibility(View.GONE);
                        setResult(SubscribeDetailsActivityResult);
                    }
                    break;
                case RequestOrderID:
                    String result4 = (String) msg.obj;
                    try {
                        // Reads an envelope of "error", "data" and "message". When error is 0,
                        // "data" is turned into a RootBean and drawn. Otherwise the server message
                        // is shown. A malformed reply is only logged, which leaves the screen
                        // empty.
                        JSONObject object = new JSONObject(result4);
                        if (object.getInt("error") == 0) {
                            String data = object.getString("data");
                            Gson gson = new Gson();
                            rootBean = gson.fromJson(data, SubscribeManager.DataBean.RootBean.class);
                            initView();
                        } else {
                            Toast.makeText(SubscribeDetailsActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case CancleReason:
                    String result5 = (String) msg.obj;
                    try {
                        JSONObject object = new JSONObject(result5);
                        int error = object.getInt("error");
                        if (object.has("error") && error == 0) {
                            // The whole reply is mapped onto CancleReasonBean, and its data list
                            // becomes the picker's choices.
                            CancleReasonBean bean = new Gson().fromJson(result5, CancleReasonBean.class);
                            chooseOption(bean.getData());
                        } else {
                            Toast.makeText(SubscribeDetailsActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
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

    /**
     * Returns true only when the reply parses and its "error" is 0, showing a success toast. For
     * {"error":3,"message":"x"} it shows "x" and returns false. Malformed JSON or a missing
     * "error" key throws JSONException, so it returns false with no toast.
     */
    public boolean jsonParse(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getInt("error") == 0) {
                Toast.makeText(SubscribeDetailsActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                return true;
            } else {
                Toast.makeText(SubscribeDetailsActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
