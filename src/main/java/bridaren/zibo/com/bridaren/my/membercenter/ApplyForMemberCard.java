/*
 * Collects a membership card application: a referee or team, a phone number with an SMS code, an
 * ID card name, a licence plate built from a province spinner plus typed text, and a hand-drawn
 * signature. Every server call goes through requestServer or upLoadUserIcon. Each opens
 * loadingDialog and forwards the reply to handler as a Message whose what is the request code, and
 * handler closes the dialog and dispatches by that code. State is shared through fields: the
 * upload reply fills qianming, the spinner fills chooseProvince, and the team search result fills
 * the tag of recommendInfoTv, and createMapParameter reads all three. Submission passes only after
 * the signature has been confirmed and uploaded and a verification code has been entered.
 */
package bridaren.zibo.com.bridaren.my.membercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import dialog.RxDialogChooseImage;
import dialog.utils.RxPermissionsUtils;
import dialog.utils.RxPhotoUtils;
import dialog.utils.RxToast;
import dialog.utils.RxUtils;
import dialog.utils.onRequestPermissionsListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.customerview.LinePathView;
import bridaren.zibo.com.bridaren.my.bean.BankList;
import bridaren.zibo.com.bridaren.my.bean.CardReferee;
import bridaren.zibo.com.bridaren.my.bean.CardTeamInfo;
import bridaren.zibo.com.bridaren.my.bean.UserIconPath;
import bridaren.zibo.com.bridaren.publicview.WebviewActivity;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.LogUtils;
import bridaren.zibo.com.bridaren.utils.NetTools;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyForMemberCard extends AppCompatActivity {
    @BindView(R.id.linePathView)
    LinePathView linePathView;
    /**
     * Holds the most recently created loading dialog; handler dismisses it when any reply or error
     * arrives.
     */
    Dialog loadingDialog;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.recommend_info_tv)
    TextView recommendInfoTv;
    @BindView(R.id.user_number)
    EditText userNumber;
    @BindView(R.id.verifacation_code)
    EditText verifacationCode;
    @BindView(R.id.send_verification_code)
    Button sendVerificationCode;
    @BindView(R.id.card_id_et)
    EditText cardIdEt;
    @BindView(R.id.chongxie)
    Button chongxie;
    @BindView(R.id.car_number_et)
    EditText carNumberEt;
    @BindView(R.id.queding)
    Button queding;
    @BindView(R.id.xieyi)
    TextView xieyi;
    @BindView(R.id.tijiao)
    Button tijiao;
    @BindView(R.id.recommend_info_layout)
    LinearLayout recommendInfoLayout;

    /**
     * These values serve both as request codes passed to NetTools and as Message.what values that
     * handler switches on, so they must stay distinct from each other and from ERROR.
     */
    public final int ERROR = 101;
    public final int BankListCode = 102;
    public final int BankCityList = 103;
    public final int CardRefereeCode = 104;
    public final int CardCodeCode = 105;
    public final int CardClauseCode = 107;
    public final int UpLoadPhotoCode = 106;
    public final int tijiaoCode = 108;
    public final int BindingMemberCard = 109;
    public final int ApplyForMemberCardRequestCode = 110;
    /**
     * Static so that the opening screen can compare it with the result code set after a successful
     * submission.
     */
    public final static int ApplyForMemberCardCode = 111;

    /**
     * Callback that receives the item chosen in a picker as a plain Object; each caller casts it
     * to the list element type it supplied.
     */
    public interface PickContent {
        void object(Object object);
    }

    /**
     * 银行卡照片
     */
    String yinhangka;
    String shenfenzheng_beimian;
    String shengfenzheng_zhengmian;
    /**
     * 省份简称
     */
    String chooseProvince;
    /**
     * 签名
     */
    String qianming;

    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.right_text)
    TextView rightText;

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * activity, the main thread, so network replies routed here update views safely on that
     * thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply, including ERROR, closes the loading dialog before dispatch. Each
            // request must therefore open loadingDialog before it is sent.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            String result = null;
            switch (msg.what) {
                case ERROR:
                    Toast.makeText(ApplyForMemberCard.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case BankListCode:
                    result = (String) msg.obj;
                    parseJson(result, BankListCode);
                    break;
                case BankCityList:
                    result = (String) msg.obj;
                    parseJson(result, BankCityList);
                    break;
                case CardRefereeCode:
                    result = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A reply with error 0 is parsed into CardReferee and shown in a
                        // one-column picker; the chosen entry's text goes into recommendInfoTv and
                        // the entry itself into its tag. A JSONException is only printed, and
                        // since the dialog is already dismissed the screen stays usable.
                        if (jsonObject.getInt("error") == 0) {
                            Gson gson = new Gson();
                            CardReferee cardReferee = gson.fromJson(result, CardReferee.class);
                            initNoLinkOptionsPicker(cardReferee.getData(), new PickContent() {
                                @Override
                                public void object(Object obj) {
                                    recommendInfoTv.setText(((CardReferee.DataBean) obj).getPickerViewText());
                                    recommendInfoTv.setTag(obj);
                                }
                            }).show();
                        } else {
                            Toast.makeText(ApplyForMemberCard.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case CardCodeCode:
                    result = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only a successful send starts the 60-second countdown and disables the
                        // button; onFinish of timeCounter makes it clickable again. A failure
                        // leaves the button clickable so the user can retry at once.
                        if (jsonObject.getInt("error") == 0) {
                            timeCounter.start();
                            sendVerificationCode.setClickable(false);
                            Toast.makeText(ApplyForMemberCard.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ApplyForMemberCard.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case UpLoadPhotoCode:
                    result = (String) msg.obj;
                    parseUpLoadPhotoJson(result, UpLoadPhotoCode);
                    break;
                case CardClauseCode:
                    result = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The agreement text from data.content is handed to WebviewActivity under
                        // the extra key "context", with type "1" and a fixed title.
                        if (jsonObject.getInt("error") == 0) {
                            Intent intent = new Intent(ApplyForMemberCard.this, WebviewActivity.class);
                            intent.putExtra("context", jsonObject.getJSONObject("data").getString("content"));
                            intent.putExtra("title", "用户协议");
                            intent.putExtra("type", "1");
                            startActivity(intent);
                        } else {
                            Toast.makeText(ApplyForMemberCard.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case tijiaoCode:
                    result = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // On success the result code ApplyForMemberCardCode tells the caller the
                        // application went through, and the screen closes.
                        if (jsonObject.getInt("error") == 0) {
                            Toast.makeText(ApplyForMemberCard.this, "您的信息已经提交", Toast.LENGTH_SHORT).show();
                            setResult(ApplyForMemberCardCode);
                            finish();
                        } else {
                            Toast.makeText(ApplyForMemberCard.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
        setContentView(R.layout.activity_apply_for_member_card);
        ButterKnife.bind(this);
        titleText.setText("会员卡申请");
        leftImage.setOnClickListener(onClickListener);
        recommendInfoLayout.setOnClickListener(onClickListener);
        sendVerificationCode.setOnClickListener(onClickListener);
        // Defaults to -1 when the extra is absent, so only an explicit 0 selects the default-team
        // text.
        int type = getIntent().getIntExtra("type", -1);
        // With type 0 the referee text is non-empty, so the referee check in createMapParameter
        // passes with no tag set, and TeamID then falls back to 1.
        if (type == 0) {
            recommendInfoTv.setText("默认团队");
        } else {
            recommendInfoTv.setHint("选择推荐人信息");
        }
        xieyi.setOnClickListener(onClickListener);
        chongxie.setOnClickListener(onClickListener);
        queding.setOnClickListener(onClickListener);
        tijiao.setOnClickListener(onClickListener);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("已有会员卡");
        rightText.setTextColor(getResources().getColor(R.color.blue_table));
        rightText.setOnClickListener(onClickListener);
        // The spinner lists the province abbreviation array, and a selection stores the string at
        // the same index in chooseProvince, which later prefixes the plate number.
        final String[] strings = getResources().getStringArray(R.array.province_abbreviation);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, strings);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                chooseProvince = strings[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        RxUtils.init(this);
    }

    /**
     * Parses a BankList reply and shows its entries in a picker. The selection callback posts to
     * titleText so the view update runs on the main thread. Only the CardRefereeCode branch writes
     * anything: it puts the entry's text and the entry itself into recommendInfoTv.
     */
    public void parseJson(String result, final int code) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("error") == 0) {
                Gson gson = new Gson();
                BankList bankList = gson.fromJson(result, BankList.class);
                initNoLinkOptionsPicker(bankList.getData(), new PickContent() {
                    @Override
                    public void object(final Object obj) {
                        titleText.post(new Runnable() {
                            @Override
                            public void run() {
                                switch (code) {
                                    case BankListCode:
                                        break;
                                    case BankCityList:
                                        break;
                                    case CardRefereeCode:
                                        recommendInfoTv.setText(((BankList.DataBean) obj).getPickerViewText());
                                        recommendInfoTv.setTag(obj);
                                        break;
                                }
                            }
                        });

                    }

                }).show();
            } else {
                Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parseUpLoadPhotoJson(String result, int code) {
        // A null or empty reply shows a toast. Otherwise, on error 0 the returned data string
        // becomes qianming, which createMapParameter requires and sends as "sign".
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            UserIconPath userIconPath = gson.fromJson(result, UserIconPath.class);
            if (userIconPath.getError() == 0) {
                LogUtils.e("请求成功：" + result);
                Glide.with(this).load(userIconPath.getData()).crossFade();
                qianming = userIconPath.getData();
                RxToast.normal("签名上传成功 ");
            } else {
                Toast.makeText(this, userIconPath.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "服务器无数据", Toast.LENGTH_SHORT).show();
        }
    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Starts as null; each case that calls the server builds a fresh map carrying the
            // login token and logincode.
            Map<String, String> map = null;
            switch (v.getId()) {
                case R.id.left_image:
                    finish();
                    break;
                case R.id.tijiao:
                    createMapParameter();
                    break;
                case R.id.recommend_info_layout:
                    // The chosen team comes back through onActivityResult under
                    // ApplyForMemberCardRequestCode.
                    Intent intent = new Intent(ApplyForMemberCard.this, SearchTuiJianRenActivity.class);
                    intent.putExtra("search_type", "tuijianren");
                    startActivityForResult(intent, ApplyForMemberCardRequestCode);
                    break;
                case R.id.send_verification_code:
                    map= new HashMap<String, String>();
                    // Assumes BridaRenApplication holds a logged-in result bean. The same token and
                    // logincode pair goes with every request.
                    map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    map.put("mobile", userNumber.getText().toString());
                    requestServer(CardCodeCode, Constant.CardCode, map);
                    break;
                case R.id.xieyi:
                    map= new HashMap<String, String>();
                    map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    requestServer(CardClauseCode, Constant.CardClause, map);
                    break;
                case R.id.chongxie:
                    // Clearing qianming forces the user to confirm and upload the new signature
                    // again, because submission is blocked while it is empty.
                    qianming = "";
                    linePathView.setTouchEnable(true);
                    linePathView.clear();
                    break;
                case R.id.queding:
                    // Confirming the signature first asks for the external-storage write
                    // permission; the save and upload run only in onRequestLater.
                    RxPermissionsUtils.requestWriteExternalStorage(ApplyForMemberCard.this, new onRequestPermissionsListener() {
                        @Override
                        public void onRequestBefore() {
                            RxToast.error("请先获取文件写入权限");
                        }

                        @Override
                        public void onRequestLater() {
                            // The path is set before save, so if saving throws, the existence
                            // check in upLoadUserIcon decides whether to upload. Touch is then
                            // locked so the uploaded signature matches what is shown until the
                            // user presses rewrite.
                            String path = null;
                            try {
                                path = getCacheDir().getPath()+"/sigin.jpg";
                                linePathView.save(path);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            upLoadUserIcon(path);
                            linePathView.setTouchEnable(false);
                        }
                    });

                    break;
                case R.id.right_text:
                    // If the binding screen returns its own result code, this screen finishes as
                    // well, because the user already has a card.
                    Intent intent1 = new Intent(ApplyForMemberCard.this, BindingMemberCardActivity.class);
                    startActivityForResult(intent1, BindingMemberCard);
                    break;

            }
        }
    };

    private void initDialogChooseImage() {
        final RxDialogChooseImage dialogChooseImage = new RxDialogChooseImage(this, RxDialogChooseImage.LayoutType.TITLE);
        dialogChooseImage.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Images from the gallery or the camera also go to upLoadUserIcon, so their upload reply
        // passes through parseUpLoadPhotoJson and is stored in qianming like a drawn signature.
        switch (requestCode) {
            case RxPhotoUtils.GET_IMAGE_FROM_PHONE:
                if (resultCode == Activity.RESULT_OK) {
                    upLoadUserIcon(data.getData().getPath());
                }
                break;
            case RxPhotoUtils.GET_IMAGE_BY_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    String imagePath;
                    // From API 19 on, the camera URI is resolved with getImageAbsolutePath; older
                    // versions use getRealFilePath.
                    if (Build.VERSION.SDK_INT >= 19) {
                        imagePath = RxPhotoUtils.getImageAbsolutePath(this, RxPhotoUtils.imageUriFromCamera);
                    } else {
                        imagePath = RxPhotoUtils.getRealFilePath(this, RxPhotoUtils.imageUriFromCamera);
                    }
                    upLoadUserIcon(imagePath);
                }
                break;
            case BindingMemberCard:
                if (resultCode == BindingMemberCardActivity.BindingMemberCardActivityResultCode) {
                    finish();
                }
                break;
            case ApplyForMemberCardRequestCode:
                if (resultCode == SearchTuiJianRenActivity.SearchTuiJianRenActivityCode) {
                    // The chosen team is kept in the tag of recommendInfoTv, and
                    // createMapParameter reads its TeamID from there.
                    CardTeamInfo.DataBean parcelableExtra = data.getParcelableExtra("result");
                    recommendInfoTv.setText(parcelableExtra.getTeamName());
                    recommendInfoTv.setTag(parcelableExtra);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void upLoadUserIcon(String url) {
        // The file is checked before the dialog is created, so a missing file produces only a
        // toast and never leaves a loading dialog open.
        File file = new File(url);
        if (!file.exists()) {
            Toast.makeText(this, "文件不存在，请修改文件路径", Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog = DialogUtils.getInstance().createLoadingDialog(ApplyForMemberCard.this, "请稍等...");
        // The reply carries UpLoadPhotoCode as its request code, so handler routes it to
        // parseUpLoadPhotoJson; an error becomes an ERROR message.
        NetTools.getInstance().upLoadImageFile(UpLoadPhotoCode, Constant.UserIcon, file, new NetTools.RequestReslut() {
            @Override
            public void onError(int error) {
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String result, int requestCode) {
                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.what = requestCode;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Builds a year-month-day picker limited to the start and end dates set below; Calendar months
     * are zero-based, so 0 is the first month and 11 the last. The chosen date is passed to the
     * callback as a yyyy-MM-dd string made by getTime.
     */
    private void initTimePicker(final PickContent pc) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2013, 0, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2030, 11, 28);
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                pc.object(getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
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

    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Creates a single-level picker over listBean. The selection callback receives the element at
     * the first column's index, and the caller must still call show() on the returned view.
     */
    private OptionsPickerView initNoLinkOptionsPicker(final List<? extends IPickerViewData> listBean, final PickContent pv) {// 不联动的多级选项
        OptionsPickerView pvNoLinkOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                pv.object((listBean.get(options1)));
            }
        }).build();
        pvNoLinkOptions.setPicker(listBean);
        return pvNoLinkOptions;
    }

    public void createMapParameter() {
        // The plate is the province abbreviation followed by the typed text in upper case, so
        // typing "ab123" after a one-character abbreviation gives a seven-character candidate. If
        // chooseProvince were null, the concatenation would start with "null" and fail the
        // first-character rule.
        final String number = chooseProvince + carNumberEt.getText().toString().toUpperCase();
        boolean flag = isCarnumberNO(number);
        // The plate format is checked first, so an empty plate field fails here, because the
        // province alone cannot match.
        if (!flag) {
            Toast.makeText(this, "车牌号不合法", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(cardIdEt.getText().toString())) {
            Toast.makeText(this, "请填写您的身份证姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(recommendInfoTv.getText().toString())) {
            Toast.makeText(this, "选择推荐人信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(userNumber.getText().toString())) {
            Toast.makeText(this, "请填写您的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(verifacationCode.getText().toString())) {
            Toast.makeText(this, "请填您的手机验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(carNumberEt.getText().toString())) {
            Toast.makeText(this, "请输入车牌号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Submission requires a signature that has been uploaded, not merely drawn; only the
        // upload reply fills qianming.
        if (TextUtils.isEmpty(qianming)) {
            Toast.makeText(this, "请上传您的签名照片", Toast.LENGTH_SHORT).show();
            return;
        }

        // The request reuses the login token and logincode and sends the form values together with
        // the fixed values the server expects for the remaining fields.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
        map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
        map.put("sfzhm", "000000000000000000");
        map.put("sfzxm", cardIdEt.getText().toString());//身份证姓名
        map.put("tjrxm", recommendInfoTv.getText().toString());//推荐人姓名
        map.put("sjhm", userNumber.getText().toString());//手机号码
        map.put("sjyzm", verifacationCode.getText().toString());//手机验证码
        map.put("sfzzm", "http://www.insurer.example");//请统一传此参数
        map.put("sfzbm", "http://www.insurer.example");//请统一传此参数
        map.put("yhkzp", "http://www.insurer.example");//请统一传此参数
        map.put("sign", qianming);//签名
        // A missing tag, as with the default team, sends TeamID 1; otherwise the tag is cast to
        // CardTeamInfo.DataBean and its TeamID is sent.
        map.put("TeamID", String.valueOf(recommendInfoTv.getTag() == null ? 1 : ((CardTeamInfo.DataBean) recommendInfoTv.getTag()).getTeamID()));//团队ID
        map.put("SalesrepID", "");
        map.put("tjrkh", "");//推荐人会员卡号
        map.put("tdz", "");
        map.put("IsDirect", "0");
        // Rebuilt the same way as number above, so the plate sent is the one that passed
        // validation.
        map.put("CarPlate", chooseProvince + carNumberEt.getText().toString().toUpperCase());//车牌号
        map.put("Partner", "");
        map.put("DateOfEnd", "");//服务到期时间
        requestServer(tijiaoCode, Constant.ApplyCard, map);
    }

    /**
     * 车牌号验证
     */
    public static boolean isCarnumberNO(String carnumber) {
        if (TextUtils.isEmpty(carnumber)) return false;
        // 一个汉字 + 一个大写字母 + 五位大写字母、数字或下划线
        String carnumRegex = "[\\u4e00-\\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}";
        // matches() tests the whole string, so exactly seven characters pass. One character in the
        // CJK range is followed by one uppercase letter and five characters from uppercase
        // letters, digits or underscore, and a lowercase letter or an eighth character fails.
        return carnumber.matches(carnumRegex);
    }

    /**
     * 请求服务器
     */
    public void requestServer(final int requestCode, String Url, final Map<String, String> param) {
        loadingDialog = DialogUtils.getInstance().createLoadingDialog(ApplyForMemberCard.this, "请稍等...");
        NetTools.getInstance().postRequest(requestCode, Url, param, new NetTools.RequestReslut() {
            @Override
            public void onError(int error) {
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String result, int requestCode) {
                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.what = requestCode;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Runs for 60 seconds with one-second ticks. Each tick shows the whole seconds remaining,
     * found by integer division, so 59,500 ms left shows 59.
     */
    private CountDownTimer timeCounter = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            sendVerificationCode.setText("倒计时(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            sendVerificationCode.setText("重新获取");
            sendVerificationCode.setClickable(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates the button of a finished screen.
        timeCounter.cancel();
    }
}
