/*
 * Shows the signed-in user's profile (avatar, nickname, sex, phone, birthday, email, WeChat
 * binding, car) and lets each field be changed. The starting profile comes from the launching
 * Intent's "UserInfo" extra; some edits go through child screens and come back in
 * onActivityResult, while birthday, avatar and WeChat binding post to the server from here. Every
 * network call goes through NetTools and reports back to one Handler, which routes on the
 * message's what code and dismisses the loading dialog. After each successful change the activity
 * updates the shared userInfo object and calls setResult with result code 101, so the caller
 * always receives the latest copy.
 */
package bridaren.zibo.com.bridaren.my.mymaterial;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yalantis.ucrop.model.AspectRatio;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.my.bean.UserIconPath;
import bridaren.zibo.com.bridaren.my.bean.UserInfo;
import bridaren.zibo.com.bridaren.my.membercenter.ApplyForMemberCard;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.LogUtils;
import bridaren.zibo.com.bridaren.utils.NetTools;
import bridaren.zibo.com.bridaren.wxapi.bean.WXUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料页面
 */
public class PersonalDataActivity extends AppCompatActivity implements View.OnClickListener {


    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.profile_image)
    CircleImageView profileImage;
    /**
     * Refers to the same view as profileImage. It is found again with findViewById and is the
     * target of every Glide avatar load.
     */
    CircleImageView userIcon;
    TextView sex,user_phone_number,nick_name,brithday,wxBindText,email_addr;
    RelativeLayout wxBindLayout;

    @BindView(R.id.text_car_info)
    TextView textCarInfo;

    @BindView(R.id.car_info)
    LinearLayout carInfo;

    @BindView(R.id.user_nickname)
    RelativeLayout userNickname;

    /**
     * Read from the launching Intent in initView and edited in place after each successful change.
     * The same object is then put into every result Intent.
     */
    UserInfo userInfo;

    /**
     * Holds the loading dialog made by the most recent requestService or upLoadUserIcon call. The
     * handler dismisses it when any response or error arrives.
     */
    Dialog dialog;

    IWXAPI msgApi;

    /**
     * Set only by wxBindReceiver and read later by the BindWeChatCode handler. If that branch runs
     * before a broadcast has arrived, wxUser is still null.
     */
    WXUser wxUser;

    /**
     * Result code passed to setResult every time the profile changes, so the caller can tell a
     * profile update from other results.
     */
    public static final int PersonalDataActivityCode = 101;

    @BindView(R.id.sex_layout)
    RelativeLayout sexLayout;

    @BindView(R.id.phone_number_layout)
    RelativeLayout phoneNumberLayout;

    @BindView(R.id.brithday_layout)
    RelativeLayout brithdayLayout;

    @BindView(R.id.email_layout)
    RelativeLayout emailLayout;

    @BindView(R.id.nick_layout)
    RelativeLayout nickLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        // Must run after setContentView so the @BindView fields resolve; the setOnClickListener
        // calls on emailLayout, sexLayout and the other bound rows below depend on it.
        ButterKnife.bind(this);
        findViewById(R.id.left_image).setOnClickListener(this);
        userIcon = (CircleImageView) findViewById(R.id.profile_image);
        TextView title = (TextView) findViewById(R.id.title_text);
        sex = (TextView) findViewById(R.id.sex);
        user_phone_number = (TextView) findViewById(R.id.user_phone_number);
        nick_name = (TextView) findViewById(R.id.nick_name);
        brithday = (TextView) findViewById(R.id.brithday);
        wxBindText = (TextView) findViewById(R.id.Wx_bind);
        wxBindLayout = (RelativeLayout) findViewById(R.id.bind_Wx_layout);
        email_addr = (TextView) findViewById(R.id.email_addr);

        wxBindLayout.setOnClickListener(this);

        findViewById(R.id.bind_Wx_layout).setOnClickListener(this);
        findViewById(R.id.car_info).setOnClickListener(this);
        findViewById(R.id.user_nickname).setOnClickListener(this);

        emailLayout.setOnClickListener(this);
        brithdayLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        phoneNumberLayout.setOnClickListener(this);
        nickLayout.setOnClickListener(this);

        title.setText("个人资料");
        msgApi = WXAPIFactory.createWXAPI(PersonalDataActivity.this, null);
        // The WeChat API handle has to be registered before sendReq in the bind branch of onClick
        // can start an authorization.
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("TiXian");
        // The WeChat login result comes back as a local broadcast with action "TiXian" carrying a
        // "WXUser" extra. onDestroy unregisters this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(wxBindReceiver, intentFilter);
        initView();
        setPath();
    }

    public void initView() {
        // Precondition: the launching Intent must carry a "UserInfo" parcelable with non-null
        // data. The lines below call getData() without a null check.
        userInfo = getIntent().getParcelableExtra("UserInfo");

        if (userInfo.getData() != null && !TextUtils.isEmpty(userInfo.getData().getFace().toString())) {
            Glide.with(PersonalDataActivity.this).load(userInfo.getData().getFace()).crossFade().into(userIcon);
        }
        //性别：（0保密，1男，2女）
        sex.setText(userInfo.getData().getSex());
        // Masks the middle of the number, e.g. "13812345678" becomes "138****5678" (chars 0-2,
        // four stars, chars 7-10). The number must be at least 11 characters long or substring
        // throws.
        String phone = userInfo.getData().getMobile_phone().substring(0, 3) + "****" + userInfo.getData().getMobile_phone().substring(7, 11);
        user_phone_number.setText(phone);
        nick_name.setText(userInfo.getData().getNickname());
        brithday.setText(userInfo.getData().getBirthday());
        email_addr.setText(userInfo.getData().getEmail());
        // Only the code "0" shows as unbound; any other value shows as bound.
        wxBindText.setText(userInfo.getData().getIsWx().equals("0") ? "未绑定" : "已绑定");

        UserInfo.DataBean.CarinfoBean carinfoBean = userInfo.getData().getCarinfo();
        if (carinfoBean != null) {
            textCarInfo.setText(carinfoBean.getCar());
        } else {
            textCarInfo.setText("");
        }

        // Replaces the raw code set above with a label: 0 for private, 1 for male, 2 for female.
        // Any other value leaves the raw code on screen.
        if (userInfo.getData().getSex().equals("0")) {
            sex.setText("保密");
        } else if (userInfo.getData().getSex().equals("1")) {
            sex.setText("男");
        } else if (userInfo.getData().getSex().equals("2")) {
            sex.setText("女");
        }
    }

    @Override
    public void onClick(View v) {
        // Each row either finishes, starts a child editor with a request code that
        // onActivityResult later matches, opens a picker, or posts to the server directly.
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;

            case R.id.user_nickname:
                // The user_nickname row starts the avatar pick-and-crop flow, not a nickname edit.
                // Nickname editing is on nick_layout.
                openRadio();
                break;

            case R.id.phone_number_layout:
                Intent intent = new Intent(PersonalDataActivity.this, ModifyUserPhone.class);
                intent.putExtra("title", "手机号");
                intent.putExtra("UserInfo", userInfo.getData().getMobile_phone());
                // ModifyUserPhone answers on ModifyPhoneResult. onActivityResult accepts this
                // request code with either ModifyUserInfo's or ModifyUserPhone's result code.
                startActivityForResult(intent, ModifyPhoneResult);
                break;

            case R.id.brithday_layout://生日
                initTimePicker(new ApplyForMemberCard.PickContent() {
                    @Override
                    public void object(Object o) {
                        Map<String, String> map = new HashMap<>();
                        map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                        map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                        map.put("birthday", String.valueOf(o));
                        // The label is updated before the server replies. The
                        // ModifyUserBrithdayCode handler then copies it into userInfo on success,
                        // or sets it to "0" on failure.
                        brithday.setText(String.valueOf(o));
                        requestService(ModifyUserBrithdayCode, Constant.ModifyUserBrithDay, map);
                    }
                });
                break;

            case R.id.bind_Wx_layout:
                if ("0".equals(userInfo.getData().getIsWx())) {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    // Only sends the authorization request. The WeChat user details come back
                    // later through wxBindReceiver, which then posts the bind request.
                    msgApi.sendReq(req);
                } else if ("1".equals(userInfo.getData().getIsWx())) {
                    // Unbinding asks for confirmation first; the request goes out only from the
                    // dialog's retry callback.
                    DialogUtils.getInstance().showDialog(PersonalDataActivity.this, "系统提示", "您确定要解绑当前的微信号吗？", new DialogUtils.OnCommitListener() {
                        @Override
                        public void retry() {
                            Map<String, String> map = new HashMap<>();
                            map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                            map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                            requestService(UnBindWeChatCode, Constant.UnBindWeChat, map);
                        }
                    });
                }
                break;

            //个人昵称
            case R.id.nick_layout:
                Intent nickIntent = new Intent(PersonalDataActivity.this, ModifyUserInfo.class);
                nickIntent.putExtra("title", "昵称");
                nickIntent.putExtra("UserInfo", userInfo.getData().getNickname());
                startActivityForResult(nickIntent, ModifyNickResult);
                break;

            //邮箱
            case R.id.email_layout:
                Intent emailIntent = new Intent(PersonalDataActivity.this, ModifyUserInfo.class);
                emailIntent.putExtra("title", "邮箱");
                emailIntent.putExtra("UserInfo", userInfo.getData().getEmail());
                startActivityForResult(emailIntent, ModifyEmailResult);
                break;
            //性别
            case R.id.sex_layout:
                Intent sexIntent = new Intent(PersonalDataActivity.this, ModifyUserSex.class);
                sexIntent.putExtra("title", "性别");
                sexIntent.putExtra("UserSex", userInfo.getData().getSex());
                startActivityForResult(sexIntent, ModifyUserSexCode);
                break;

            //车牌信息
            case R.id.car_info:
                // Reuses the intent variable declared in the phone case, because every case of the
                // switch shares one scope.
                intent = new Intent(PersonalDataActivity.this, UserCarListActivity.class);
                startActivityForResult(intent, CarListCode);
                break;
        }
    }

    /**
     * Shows a year-month-day picker that starts at today and is limited to dates from 1900 up to
     * today. The chosen date is passed to pickContent as a "yyyy-MM-dd" string.
     */
    private void initTimePicker(ApplyForMemberCard.PickContent pickContent) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        // Calendar months are zero-based, so 11 here means December and the earliest date is 1
        // December 1900.
        startDate.set(1900, 11, 1);
        // Today's year, month and day become the upper bound, so future birthdays cannot be
        // picked.
        endDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));

        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                pickContent.object(getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setBackgroundId(0x00FFFFFF) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
        pvTime.show();
    }

    /**
     * Formats with the default locale, e.g. 5 March 2000 becomes "2000-03-05". This is the exact
     * string sent as the birthday and shown in the label.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; otherwise the receiver would keep a reference
        // to a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wxBindReceiver);
    }

    /**
     * Turns the WeChat user delivered by the "TiXian" broadcast into a bind request with the
     * session token, logincode, nickname, avatar URL and openid. The fields are read on the
     * receiving thread and the request is posted to the UI thread.
     */
    public BroadcastReceiver wxBindReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            wxUser = intent.getParcelableExtra("WXUser");
            final Map<String, String> map = new HashMap<>();
            map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
            map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
            map.put("wxNickname", wxUser.getNickname());
            map.put("wxThumb", wxUser.getHeadimgurl());
            map.put("wxOpenid", wxUser.getOpenid());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // requestService creates a dialog, so it is posted to the UI thread rather
                    // than run from inside the receiver callback.
                    requestService(BindWeChatCode, Constant.BindWeChat, map);
                }
            });
        }
    };

    /**
     * Sent by every onError callback, so any network failure ends in the same toast whatever
     * request was made.
     */
    public final int ERROR = 1001;

    public final int ModifyUserBrithdayCode = 2005;

    public final int UpLoadUserIconPathCode = 1002;

    public final int UpLoadUserIconCode = 1003;
    public final int ModifyEmailResult = 2001;

    public final int ModifyPhoneResult = 2002;

    public final int ModifyNickResult = 2003;

    public final int ModifyUserSexCode = 2004;

    public final int BindWeChatCode = 10002;

    public final int CarListCode = 2005;

    public final int UnBindWeChatCode = 20006;

    //处理信息的 HANDLE
    Handler handler = new Handler() {
        // The Handler is created on the main thread while the activity is being constructed, so
        // handleMessage runs there and can touch views. msg.what is the code NetTools reports back
        // and msg.obj is the response body.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message, errors included, so the loading dialog never outlives the
            // request it was shown for.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            String result;
            switch (msg.what) {
                case ERROR:
                    Toast.makeText(PersonalDataActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    break;

                //保存头像地址
                case UpLoadUserIconPathCode:
                    // Second step of the avatar flow: the server has recorded the new face path.
                    // Success returns the already updated userInfo to the caller.
                    result = (String) msg.obj;
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.getInt("error") == 0) {
                                Intent data = new Intent();
                                data.putExtra("result", userInfo);
                                setResult(PersonalDataActivityCode, data);
                                Toast.makeText(PersonalDataActivity.this, "头像上传成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(PersonalDataActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(PersonalDataActivity.this, "服务器无数据", Toast.LENGTH_SHORT).show();
                    }
                    break;

                //上传头像
                case UpLoadUserIconCode:
                    result = (String) msg.obj;
                    if (!TextUtils.isEmpty(result)) {
                        // First step of the avatar flow: the upload response is parsed into
                        // UserIconPath. Its data field is the stored image path, and error 0 means
                        // success.
                        UserIconPath userIconPath = new Gson().fromJson(result, UserIconPath.class);
                        if (userIconPath.getError() == 0) {
                            LogUtils.e("请求成功：" + result);
                            userInfo.getData().setFace(userIconPath.getData());
                            Glide.with(PersonalDataActivity.this).load(userIconPath.getData()).crossFade().into(userIcon);
                            final Map<String, String> map = new HashMap<>();
                            map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                            map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                            map.put("face", userIconPath.getData());
                            // Chains the second request, which saves the uploaded path as the
                            // user's face. Its reply comes back as UpLoadUserIconPathCode.
                            requestService(UpLoadUserIconPathCode, Constant.UserIconPath, map);
                        } else {
                            Toast.makeText(PersonalDataActivity.this, userIconPath.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(PersonalDataActivity.this, "服务器无数据", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case ModifyUserBrithdayCode://修改用户生日
                    result = (String) msg.obj;
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getInt("error") == 0) {
                                // The label already holds the picked date (set in the picker
                                // callback), so it is the value stored on success.
                                userInfo.getData().setBirthday(brithday.getText().toString());
                                Intent data = new Intent();
                                data.putExtra("result", userInfo);
                                setResult(PersonalDataActivityCode, data);
                            } else {
                                // On failure the label is set to "0" rather than put back to the
                                // previous birthday.
                                brithday.setText("0");
                                Toast.makeText(PersonalDataActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        brithday.setText("0");
                        Toast.makeText(PersonalDataActivity.this, "服务器无数据", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case BindWeChatCode://绑定微信
                    result = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("error") == 0) {
                            Intent intent = new Intent();
                            // Marks the user as bound and keeps the WeChat nickname and avatar
                            // from wxUser, the user captured when the broadcast arrived.
                            userInfo.getData().setIsWx("1");
                            userInfo.getData().setWxNickname(wxUser.getNickname());
                            userInfo.getData().setWxThumb(wxUser.getHeadimgurl());
                            intent.putExtra("result", userInfo);
                            setResult(PersonalDataActivityCode, intent);
                            wxBindText.setText("已绑定");
                            Toast.makeText(PersonalDataActivity.this, "微信绑定成功!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PersonalDataActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case UnBindWeChatCode:
                    result = (String) msg.obj;
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.getInt("error") == 0) {
                                Intent data = new Intent();
                                // Resets the flag to "0" so the next tap on the bind row starts
                                // authorization again instead of offering to unbind.
                                userInfo.getData().setIsWx("0");
                                data.putExtra("result", userInfo);
                                setResult(PersonalDataActivityCode, data);
                                wxBindText.setText("未绑定");
                                Toast.makeText(PersonalDataActivity.this, "微信解绑成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(PersonalDataActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(PersonalDataActivity.this, "服务器无数据", Toast.LENGTH_SHORT).show();
                    }
                    break;

            }
        }
    };

    /**
     * 上传用户头像
     */
    public void upLoadUserIcon(final String imagePath) {
        // Stops with a toast, and sends no request, when the cropped file is not on disk.
        // Otherwise it shows the loading dialog and uploads the file under UpLoadUserIconCode.
        File file = new File(imagePath);
        if (!file.exists()) {
            Toast.makeText(this, "文件不存在，请修改文件路径", Toast.LENGTH_SHORT).show();
            return;
        }
        dialog = DialogUtils.getInstance().createLoadingDialog(PersonalDataActivity.this, "请稍等...");
        NetTools.getInstance().upLoadImageFile(UpLoadUserIconCode, Constant.UserIcon, file, new NetTools.RequestReslut() {
            @Override
            public void onError(int code) {
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String result, int code) {
                // Forwards the response to the main thread; the code NetTools passes back becomes
                // msg.what, which picks the handler branch.
                Message message = handler.obtainMessage();
                message.obj = result;
                message.what = code;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Shared POST path for the profile requests: it shows a loading dialog, posts map to path, and
     * forwards the outcome to handler. Success arrives with its code and body; any failure arrives
     * as ERROR.
     */
    public void requestService(final int what, String path, final Map<String, String> map) {
        dialog = DialogUtils.getInstance().createLoadingDialog(PersonalDataActivity.this, "请稍等...");
        NetTools.getInstance().postRequest(what, path, map, new NetTools.RequestReslut() {
            @Override
            public void onError(int code) {
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String result, int code) {
                Message message = handler.obtainMessage();
                message.obj = result;
                message.what = code;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Opens the gallery to pick a single image with a fixed 1:1 crop. The crop result arrives
     * through onCropImageResult rather than the subscribe callback.
     */
    private void openRadio() {
        RxGalleryFinal.with(this)
                .image()
                .radio()
                .cropAspectRatioOptions(0, new AspectRatio("1:1", 30, 30))
                .crop()
                .imageLoader(ImageLoaderType.GLIDE)
                .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {

                    }
                })
                .openGallery();

        // When cropping finishes, the cropped file path starts the two-step avatar upload in
        // upLoadUserIcon.
        RxGalleryFinalApi.getInstance(this).onCropImageResult(new IRadioImageCheckedListener() {
            @Override
            public void cropAfter(Object path) {
                LogUtils.e("裁剪完成");
                upLoadUserIcon(path.toString());
                LogUtils.e(path.toString());
            }

            @Override
            public boolean isActivityFinish() {
                return true;
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String result;
        Intent intent;

        //邮箱
        if (requestCode == ModifyEmailResult && ModifyUserInfo.ModifyUserInfoResult == resultCode) {
            result = data.getStringExtra("result");
            email_addr.setText(result);
            userInfo.getData().setEmail(result);
            intent = new Intent();
            intent.putExtra("result", userInfo);
            setResult(PersonalDataActivityCode, intent);
        }

        //手机号
        else if (requestCode == ModifyPhoneResult && ModifyUserInfo.ModifyUserInfoResult == resultCode) {
            result = data.getStringExtra("result");
            user_phone_number.setText(result);
            userInfo.getData().setMobile_phone(result);
            intent = new Intent();
            intent.putExtra("result", userInfo);
            setResult(PersonalDataActivityCode, intent);
        }

        //个人昵称
        else if (requestCode == ModifyNickResult && ModifyUserInfo.ModifyUserInfoResult == resultCode) {
            result = data.getStringExtra("result");
            nick_name.setText(result);
            userInfo.getData().setNickname(result);
            intent = new Intent();
            intent.putExtra("result", userInfo);
            setResult(PersonalDataActivityCode, intent);
        }

        //性别
        else if (requestCode == ModifyUserSexCode && ModifyUserSex.ModifyUserSexResult == resultCode) {
            result = data.getStringExtra("result");
            // Only "1" and "2" change the label. userInfo stores the returned code whatever its
            // value.
            if (result.equals("1")) {
                sex.setText("男");
            } else if (result.equals("2")) {
                sex.setText("女");
            }
            userInfo.getData().setSex(result);
            intent = new Intent();
            intent.putExtra("result", userInfo);
            setResult(PersonalDataActivityCode, intent);
        } else if (requestCode == ModifyPhoneResult && ModifyUserPhone.ModifyUserPhoneResultCode == resultCode) {
            result = data.getStringExtra("result");
            user_phone_number.setText(result);
            userInfo.getData().setMobile_phone(result);
            intent = new Intent();
            intent.putExtra("result", userInfo);
            setResult(PersonalDataActivityCode, intent);
        } else if (requestCode == CarListCode && UserCarListActivity.UserCarListActivityResult == resultCode) {
            // When the user has no car record yet, a new CarinfoBean is created so later reads of
            // getCarinfo() find the value.
            result = data.getStringExtra("result");
            textCarInfo.setText(result);
            if (userInfo.getData().getCarinfo() != null) {
                userInfo.getData().getCarinfo().setCar(result);
            } else {
                UserInfo.DataBean.CarinfoBean bean = new UserInfo.DataBean.CarinfoBean();
                bean.setCar(result);
                userInfo.getData().setCarinfo(bean);
            }
            intent = new Intent();
            intent.putExtra("result", userInfo);
            setResult(PersonalDataActivityCode, intent);
        }
    }

    /**
     * Sets where gallery images and cropped images are saved. onCreate calls it once, before the
     * avatar picker can be opened.
     */
    private void setPath() {
        RxGalleryFinalApi.setImgSaveRxSDCard("BridaRenCache");
        //设置照片裁剪后路径
        RxGalleryFinalApi.setImgSaveRxCropSDCard("BridaRenCache/crop");
    }
}
