/*
 * Books a car maintenance or beauty appointment: the screen gathers a contact name, car, store,
 * service type, time, mileage and phone number, then posts them to the server. Each server call
 * goes through requestService, which shows a loading dialog and hands the reply to the handler as
 * a message whose code matches the request. The handler parses the JSON reply and moves the flow
 * on by opening the store list, showing the service picker or opening the booking manager. Store
 * and car choices come back through onActivityResult. The submit button validates through
 * checkTextViewIsEmpty before it posts.
 */
package bridaren.zibo.com.bridaren.main.subscribemaintain;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.login.UserLoginActivity;
import bridaren.zibo.com.bridaren.main.bean.DiyTypeList;
import bridaren.zibo.com.bridaren.main.bean.ServiceType;
import bridaren.zibo.com.bridaren.main.bean.TestingOilCard;
import bridaren.zibo.com.bridaren.my.bean.UserInfo;
import bridaren.zibo.com.bridaren.my.membercenter.ApplyForMemberCard;
import bridaren.zibo.com.bridaren.my.subscribemaintainmanager.SubscribeMaintainManagerActivity;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;
import bridaren.zibo.com.bridaren.utils.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * des:提交预约订单
 */

public class SubmitSubscribeMaintainActivity extends AppCompatActivity {

    @BindView(R.id.wash_car_textview)
    TextView callName;
    @BindView(R.id.choose_merchant)
    RelativeLayout chooseMerchant;
    @BindView(R.id.time)
    RelativeLayout time;
    @BindView(R.id.choose_time)
    TextView chooseTime;
    @BindView(R.id.next_step)
    Button nextStep;
    @BindView(R.id.parentView)
    RelativeLayout parentView;
    @BindView(R.id.car_number)
    TextView carNumber;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.text11)
    TextView text11;
    @BindView(R.id.user_phone_number)
    EditText userPhoneNumber;
    @BindView(R.id.car_type)
    TextView carType;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.chepaihao)
    RelativeLayout chepaihao;
    @BindView(R.id.textView1)
    TextView textView1;
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.imageView121)
    ImageView imageView121;
    @BindView(R.id.chexing_layout)
    RelativeLayout chexingLayout;
    @BindView(R.id.choose_service)
    RelativeLayout chooseService;
    @BindView(R.id.show_service)
    TextView showService;
    @BindView(R.id.gonglishu_et)
    EditText gonglishuEt;
    @BindView(R.id.gonglishu_layout)
    RelativeLayout gonglishuLayout;
    @BindView(R.id.man_layout)
    RelativeLayout manLayout;
    /**
     * Message codes that route replies in the handler, plus two request codes for
     * startActivityForResult: RequestAreaListCode for the store list and OPEN_CarList for the car
     * list. RequestAreaList is a message code, not a request code.
     */
    public static final int ERROR = 1001;
    public static final int RequestAreaList = 20001;//请求区域
    public static final int RequestAreaListCode = 20003;//请求区域和门店列表返回
    public static final int CommitSubscribeInfoCode = 1007;//提交预约订单返回
    public static final int JianceJiyoukaCode = 1009;//检测基友卡是否可用
    public static final int SendVerificationCode = 1008;//发送验证码
    public static final int TypeListCode = 100010;
    public static final int OPEN_CarList = 1006;//跳转到车辆列表


    /**
     * Set from the stored user info in onCreate or from the car list result, and sent as cartid.
     */
    String carID;
    /**
     * shopID and cityID are set only when the store list returns, so the booking cannot pass
     * validation until a store has been picked there.
     */
    String shopID;
    String cityID;
    Dialog dialog;
    /**
     * Booking kind read from the launch intent. "1" and "2" go to the maintenance endpoint and "4"
     * to the beauty endpoint; it also decides which fields are shown, validated and sent.
     */
    String typeid;
    String id;
    TestingOilCard testingOilCard;
    /**
     * Read from the intent and sent with the store list and service type requests, and as typeid
     * when the booking is submitted.
     */
    String diyid;
    /**
     * Id of the service chosen in chooseOption. It is passed to the store list as serviceType and
     * sent as classid for beauty bookings.
     */
    String chooseServiceTYpe;


    /**
     * Created on the main thread and bound to its looper, so network callbacks posted here can
     * safely update views and start activities.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply, including ERROR, first closes the loading dialog opened by
            // requestService.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            switch (msg.what) {
                case ERROR:
                    Toast.makeText(SubmitSubscribeMaintainActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    break;
                case RequestAreaList://返回区域列表
                    // msg.obj carries the raw JSON string set in requestService's onResponse.
                    String data1 = (String) msg.obj;
                    //解析返回的json
                    DiyTypeList diyTypeList = null;
                    Gson gson = new Gson();
                    try {
                        JSONObject jsonObject = new JSONObject(data1);
                        int error = jsonObject.getInt("error");
                        if (error == 0) {
                            // The full reply is parsed into DiyTypeList only after error is 0, so
                            // the store list never receives an error reply.
                            diyTypeList = gson.fromJson(data1, DiyTypeList.class);
                            //将返回的城市和门店列表显示出来
                            Intent intent = new Intent(SubmitSubscribeMaintainActivity.this, BeautyCityListActivity.class);
                            intent.putExtra("DiyTypeList", diyTypeList);
                            intent.putExtra("diyid", diyid);
                            intent.putExtra("serviceType", chooseServiceTYpe);
                            // The picked city and store come back in onActivityResult under
                            // RequestAreaListCode.
                            startActivityForResult(intent, RequestAreaListCode);
                        } else {
                            Toast.makeText(SubmitSubscribeMaintainActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case CommitSubscribeInfoCode://提交预约订单返回
                    String data = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        int error = jsonObject.getInt("error");
                        if (error == 0) {
                            Toast.makeText(SubmitSubscribeMaintainActivity.this, "预约成功！", Toast.LENGTH_SHORT).show();
                            // On success the form closes and the booking manager opens with
                            // isMerchant false, so the user's own bookings are shown.
                            SubmitSubscribeMaintainActivity.this.finish();
                            //预约成功后，跳转到预约管理进行查看
                            Intent intent = new Intent(SubmitSubscribeMaintainActivity.this, SubscribeMaintainManagerActivity.class);
                            intent.putExtra("isMerchant", false);
                            startActivity(intent);
                            SubmitSubscribeMaintainActivity.this.finish();
                        } else {
                            Toast.makeText(SubmitSubscribeMaintainActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SendVerificationCode://发送预约验证码
                    String data2 = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(data2);
                        int error = jsonObject.getInt("error");
                        if (error == 0) {
                            Toast.makeText(SubmitSubscribeMaintainActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SubmitSubscribeMaintainActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case JianceJiyoukaCode://检测基友卡是否可用
                    String data3 = (String) msg.obj;
                    Gson gson1 = new Gson();
                    try {
                        JSONObject jsonObject = new JSONObject(data3);
                        int error = jsonObject.getInt("error");
                        if (error == 0) {
                            testingOilCard = gson1.fromJson(data3, TestingOilCard.class);
                        } else {
                            Toast.makeText(SubmitSubscribeMaintainActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case TypeListCode://请求美容项目列表
                    String data4 = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(data4);
                        int error = jsonObject.getInt("error");
                        if (jsonObject.has("error") && error == 0) {
                            ServiceType serviceType = new Gson().fromJson(data4, ServiceType.class);
                            // The parsed service list feeds the picker directly; nothing is
                            // cached, so every tap on the service row fetches the list again.
                            chooseOption(serviceType.getData());
                        } else
                            Toast.makeText(SubmitSubscribeMaintainActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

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
        setContentView(R.layout.activity_submit_subscribe_maintain);
        ButterKnife.bind(this);
        // typeid, id and diyid come only from the launch intent and stay null if the caller omits
        // them.
        typeid = getIntent().getStringExtra("typeid");
        id = getIntent().getStringExtra("id");
        diyid = getIntent().getStringExtra("diyid");
        leftImage.setOnClickListener(viewOnclick);
        chooseMerchant.setOnClickListener(viewOnclick);
        shopName.setOnClickListener(viewOnclick);
        time.setOnClickListener(viewOnclick);
        chooseTime.setOnClickListener(viewOnclick);
        nextStep.setOnClickListener(viewOnclick);
        chexingLayout.setOnClickListener(viewOnclick);
        chooseService.setOnClickListener(viewOnclick);
        showService.setOnClickListener(viewOnclick);
        UserInfo userInfo = SharedPreferencesUtils.getInstance().getUserInfo(this);
        // The phone number and car fields are prefilled only when the stored user has car info.
        // Otherwise carID stays null and validation asks for a car.
        if (userInfo != null && userInfo.getData().getCarinfo() != null) {
            carID = userInfo.getData().getCarinfo().getCar_id();
            userPhoneNumber.setText(userInfo.getData().getMobile_phone());
            carNumber.setText(userInfo.getData().getCarinfo().getDiqu() + userInfo.getData().getCarinfo().getChepaihao());
            carType.setText(userInfo.getData().getCarinfo().getCar());
            callName.setText(userInfo.getData().getCarinfo().getName());
        }
        // Runs after the views are bound, because it changes the title and the visibility of bound
        // layouts.
        changeUIByTypeID(typeid);
    }

    /**
     * "4" gets the beauty title and every other value the maintenance title. "2" shows the mileage
     * row and hides the service row, "4" does the reverse, and any other value leaves both rows as
     * the layout inflates them.
     */
    public void changeUIByTypeID(String typeId) {
        if ("4".equals(typeId)) {
            titleText.setText("美容预约");
        } else {
            titleText.setText("保养预约");
        }

        if ("2".equals(typeId)) {
            chooseService.setVisibility(View.GONE);
            gonglishuLayout.setVisibility(View.VISIBLE);
        } else if ("4".equals(typeId)) {
            gonglishuLayout.setVisibility(View.GONE);
            chooseService.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must match. A cancelled or different result
        // leaves the current car and store untouched.
        if (requestCode == OPEN_CarList && resultCode == ChooseCarListActivity.ChooseCarListActivityResultCode) {
            carID = data.getStringExtra("car_id");
            String car_number = data.getStringExtra("car_number");
            String diqu = data.getStringExtra("diqu");
            String car_info = data.getStringExtra("car_info");
            String name = data.getStringExtra("name");
            // The plate is shown as region prefix plus number, the same way onCreate builds it
            // from the stored car info.
            carNumber.setText(diqu + car_number);
            carType.setText(car_info);
            callName.setText(name);
        } else if (requestCode == RequestAreaListCode && resultCode == BeautyCityListActivity.BeautyCityListActivityResultCode) {
            // These extras are the only source of cityID and shopID, which checkTextViewIsEmpty
            // requires.
            cityID = data.getStringExtra("cityid");
            shopID = data.getStringExtra("shopid");
            shopName.setText(data.getStringExtra("shopName"));
        }

    }

    public View.OnClickListener viewOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.send_verification_code://发送验证码
                    if (BridaRenApplication.getInstance().getResultBean() == null) {
                        Toast.makeText(SubmitSubscribeMaintainActivity.this, "请登录后操作", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Map<String, String> sendCodeParams = new HashMap<>();
                    sendCodeParams.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    sendCodeParams.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    sendCodeParams.put("mobile", userPhoneNumber.getText().toString());
                    requestService(SendVerificationCode, Constant.ReserveCode, sendCodeParams);
                    break;
                case R.id.next_step:
                    //下一步操作，提交预约订单
                    // The booking is sent with the login's token, so without a login (the form may
                    // still be filled from the stored user info) the login screen opens instead.
                    if (BridaRenApplication.getInstance().getResultBean() == null) {
                        startActivity(new Intent(SubmitSubscribeMaintainActivity.this, UserLoginActivity.class));
                        break;
                    }
                    // Validation shows a toast for the first missing field and returns false, so
                    // nothing is posted until every check passes.
                    if (checkTextViewIsEmpty()) {
                        Map<String, String> stringStringMap = new HashMap<>();
                        stringStringMap.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                        stringStringMap.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                        stringStringMap.put("name", callName.getText().toString());
                        if ("1".equals(typeid)) {
                            stringStringMap.put("cityid", cityID);
                            stringStringMap.put("cartid", carID);
                            stringStringMap.put("typeid", id);
                            stringStringMap.put("ftime", chooseTime.getText().toString());
                        } else if ("2".equals(typeid)) {
                            // Mileage is sent only for type "2", the only type that shows and
                            // validates the mileage field.
                            stringStringMap.put("gongli", gonglishuEt.getText().toString());
                        } else if ("4".equals(typeid)) {
                            //如果是美容，则添加
                            stringStringMap.put("classid", chooseServiceTYpe);
                        }
                        // These common fields are put for every type. A HashMap keeps one value
                        // per key, so each put replaces any earlier value under the same key.
                        stringStringMap.put("cartid", carID);
                        stringStringMap.put("typeid", diyid);
                        stringStringMap.put("ftime", chooseTime.getText().toString());
                        stringStringMap.put("shopid", shopID);
                        stringStringMap.put("mobile", userPhoneNumber.getText().toString());
                        // Maintenance ("1" and "2") posts to SubmitUpkeepCar, beauty ("4") to
                        // SubmitBeautyCa. For any other typeid this button sends nothing.
                        if ("1".equals(typeid) || "2".equals(typeid)) {
                            requestService(CommitSubscribeInfoCode, Constant.SubmitUpkeepCar, stringStringMap);
                        } else if ("4".equals(typeid)) {
                            requestService(CommitSubscribeInfoCode, Constant.SubmitBeautyCa, stringStringMap);
                        }
                    }
                    break;
                case R.id.choose_merchant:
                case R.id.shop_name:
                    // A beauty booking needs a service first, because its id is forwarded to the
                    // store list as serviceType. Maintenance types skip this check.
                    if (TextUtils.isEmpty(chooseServiceTYpe) && "4".equals(typeid)) {
                        Toast.makeText(SubmitSubscribeMaintainActivity.this, "请先选择服务", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //跳转到所有商户门店
                    Map<String, String> parms = new HashMap<>();
                    parms.put("diyid", diyid);
                    // The reply arrives in the handler as RequestAreaList, which then opens the
                    // store list screen.
                    requestService(RequestAreaList, Constant.BeautyCityList, parms);
                    break;
                case R.id.choose_time:
                case R.id.time:
                    // The keyboard is hidden first, passing callName only for its window token, so
                    // it does not cover the picker.
                    hideInput(SubmitSubscribeMaintainActivity.this, callName);
                    //选择时间
                    initTimePicker(new ApplyForMemberCard.PickContent() {
                        @Override
                        public void object(Object chooseTime) {
                            // The formatted time becomes the label text. checkTextViewIsEmpty
                            // reads the same text back and sends it as ftime.
                            SubmitSubscribeMaintainActivity.this.chooseTime.setText(String.valueOf(chooseTime));
                        }
                    });
                    break;
                case R.id.left_image:
                    finish();
                    break;
                case R.id.chexing_layout:
                    //如果已登录，则可以跳转到车辆列表
                    if (BridaRenApplication.getInstance().getResultBean() == null) {
                        startActivity(new Intent(SubmitSubscribeMaintainActivity.this, UserLoginActivity.class));
                        break;
                    }
                    // The chosen car comes back in onActivityResult under OPEN_CarList.
                    startActivityForResult(new Intent(SubmitSubscribeMaintainActivity.this, ChooseCarListActivity.class), OPEN_CarList);
                    break;
                case R.id.choose_service:
                case R.id.show_service:
                    //跳转到选择服务类型
                    if (BridaRenApplication.getInstance().getResultBean() == null) {
                        Toast.makeText(SubmitSubscribeMaintainActivity.this, "请登录后操作", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Map<String, String> serviceTypeParams = new HashMap<>();
                    serviceTypeParams.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    serviceTypeParams.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    serviceTypeParams.put("diyid", diyid);
                    // The reply arrives as TypeListCode, and the handler passes the parsed list to
                    // chooseOption.
                    requestService(TypeListCode, Constant.BeautyCarType, serviceTypeParams);
                    break;
            }
        }
    };

    /**
     * 隐藏软键盘
     */
    public static void hideInput(Context context, View view) {
        // The keyboard is hidden for the window that holds the given view, whichever field has
        // focus.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * Shows a single-column picker over the service list and stores the chosen entry's id in
     * chooseServiceTYpe for the store request and the submission.
     */
    private void chooseOption(final List<ServiceType.DataBean> list) {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the chosen row, and its name becomes the label.
                String serviceName = list.get(options1).getName();
                showService.setText(serviceName);
                String id = null;
                // The id is found by matching names, so the first entry with that name wins. With
                // entries A(id 3), B(id 5), A(id 7), choosing the second A still stores 3.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getName().equals(serviceName)) {
                        id = list.get(i).getId();
                        break;
                    }
                }
                chooseServiceTYpe = id;
            }
        }).build();
        pvOptions.setPicker(list);
        pvOptions.show();
    }

    /**
     * 初始化时间选择器
     */
    private void initTimePicker(final ApplyForMemberCard.PickContent pickContent) {
        // The picker opens at the current time and cannot go before today.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Only the year, month and day are set, so the start keeps the current hour and minute.
        startDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH) - 0);
        Calendar endDate = Calendar.getInstance();
        // Calendar months start at zero, so 11 makes the end of the range December 28, 2030.
        endDate.set(2030, 11, 28);
        TimePickerView pvTime = new TimePickerView.Builder(SubmitSubscribeMaintainActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked Date is turned into text by getTime before it reaches the caller's
                // callback.
                pickContent.object(getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setBackgroundId(0x00FFFFFF)
                .setDecorView(null)
                .build();
        pvTime.show();
    }


    /**
     * 格式化时间
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        // The pattern gives a four-digit year, month and day, then the hour on a 24-hour clock,
        // minutes and seconds. A new formatter is built for each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }


    /**
     * 提交预约订单前检查输入框
     */
    public boolean checkTextViewIsEmpty() {
        // Checks run in this order: name, store, car, time, phone, then mileage. Only the first
        // failure is reported.
        if (TextUtils.isEmpty(callName.getText().toString())) {
            Toast.makeText(this, "告诉我们您的称呼", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Both ids must be set, and only the store list result sets them.
        if (TextUtils.isEmpty(cityID) || TextUtils.isEmpty(shopID)) {
            Toast.makeText(this, "请选择您要预约的店铺", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(carID)) {
            Toast.makeText(this, "请选择您的车型", Toast.LENGTH_SHORT).show();
            return false;
        }
        // "请选择" is the time label's placeholder, so it counts as no time chosen.
        if (TextUtils.isEmpty(chooseTime.getText().toString()) || "请选择".equals(chooseTime.getText().toString())) {
            Toast.makeText(this, "请选择时间", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(userPhoneNumber.getText().toString())) {
            Toast.makeText(this, "请填写您的手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Mileage is required only for type "2". For other types an empty field passes.
        if (TextUtils.isEmpty(gonglishuEt.getText().toString()) && "2".equals(typeid)) {
            Toast.makeText(this, "请输入您汽车的公里数", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Reaching here means every field needed for this typeid is filled. Formats such as the
        // phone number are not checked.
        return true;
    }


    /**
     * 请求各种服务
     */

    public void requestService(final int what, String url, Map<String, String> map) {
        // The dialog is stored in a field so the handler can close it when the reply arrives. A
        // second request replaces the reference to the first dialog.
        dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        // The what code travels with the request and comes back in the callbacks, which is how the
        // handler knows which reply it has.
        NetTools.getInstance().postRequest(what, url, map, new NetTools.RequestReslut() {
            @Override
            public void onError(int what) {
                // The failing request's code is dropped, so every network failure shows the same
                // "请求失败！" toast whatever was asked.
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String data, int what) {
                // The callback may run off the main thread, so the reply goes through the handler
                // and never touches views directly.
                Message message = handler.obtainMessage();
                message.obj = data;
                message.what = what;
                handler.sendMessage(message);
            }
        });
    }

}
