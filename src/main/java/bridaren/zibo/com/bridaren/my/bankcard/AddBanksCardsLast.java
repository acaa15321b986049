/*
 * Collects the holder's ID number and phone, plus an expiry date and CVV2 for non-"00" account
 * types, for a card already described by the BankInfo in the launching intent, and posts them to
 * Constant.AgreeApply. onCreate binds the views and shows or hides the credit-card fields by
 * account type. The click listener checks the input and sends the form, and requestReslut handles
 * the reply, opening AddBankCardsFinish with the same values on success. The dialog field is
 * shared: the click path creates the loading dialog and both callbacks dismiss it.
 */
package bridaren.zibo.com.bridaren.my.bankcard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.login.UserLoginActivity;
import bridaren.zibo.com.bridaren.my.bankcard.bean.BankInfo;
import bridaren.zibo.com.bridaren.my.membercenter.ApplyForMemberCard;
import bridaren.zibo.com.bridaren.publicview.BaseActivity;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;
import bridaren.zibo.com.bridaren.utils.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBanksCardsLast extends BaseActivity {

    ImageView returnImage;
    TextView titleText;
    /**
     * 银行名称
     */
    TextView bank_name;
    /**
     * 卡类型
     */
    TextView bank_type;
    /**
     * 下一步
     */
    Button nextStep;
    /**
     * 日历
     */
    ImageView calender;
    /**
     * 勾选后才可点击下一步
     */
    CheckBox checkState;
    /**
     * 有效期
     */
    EditText validityEditText;
    /**
     * 身份证
     */
    EditText identity_id;
    /**
     * 手机号码
     */
    EditText phone_number;
    /**
     * cvv2
     */
    EditText cvv2Edittext;

    /**
     * Loading dialog of the latest submit; it is dismissed before a new one is created, and in
     * both onError and onResponse.
     */
    Dialog dialog;
    /**
     * 有效期
     */
    LinearLayout validityLayout;
    /**
     * cvv2
     */
    LinearLayout cvv2Layout;

    /**
     * Read from the "BankInfo" extra and dereferenced in onCreate without a null check, so the
     * launching intent must supply it. An accttype of "00" is treated as a debit card and any
     * other value as a credit card.
     */
    BankInfo bankInfo;
    /*** 开户名*/
    String acctname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_banks_cards_last);
        returnImage = (ImageView) findViewById(R.id.return_image);
        titleText = (TextView) findViewById(R.id.title_text);
        bank_name = (TextView) findViewById(R.id.bank_name);
        bank_type = (TextView) findViewById(R.id.bank_type);
        nextStep = (Button) findViewById(R.id.next_step);
        calender = (ImageView) findViewById(R.id.calender);
        checkState = (CheckBox) findViewById(R.id.check_state);
        validityEditText = (EditText) findViewById(R.id.validity_editText);
        identity_id = (EditText) findViewById(R.id.identity_id);
        phone_number = (EditText) findViewById(R.id.phone_number);
        cvv2Edittext = (EditText) findViewById(R.id.cvv2_edittext);
        validityLayout = (LinearLayout) findViewById(R.id.validity_layout);
        cvv2Layout = (LinearLayout) findViewById(R.id.cvv2_layout);
        nextStep.setOnClickListener(viewClick);
        calender.setOnClickListener(viewClick);
        returnImage.setOnClickListener(viewClick);
        titleText.setText("添加银行卡");
        // Both extras come from the intent that opened this screen; acctname may be null, in which
        // case the request map carries a null value.
        bankInfo = getIntent().getParcelableExtra("BankInfo");
        acctname = getIntent().getStringExtra("acctname");
        // The listener is attached only after this call, so it never fires for this initial state
        // and next step starts enabled.
        checkState.setChecked(true);/*初始化CheckBox为true*/
        //储蓄卡
        if (bankInfo.getData().getAccttype().equals("00")) {
            validityLayout.setVisibility(View.GONE);
            cvv2Layout.setVisibility(View.GONE);
        } else {
            //信用卡
            validityLayout.setVisibility(View.VISIBLE);
            cvv2Layout.setVisibility(View.VISIBLE);
        }
        bank_type.setText(bankInfo.getData().getAccttypename());
        bank_name.setText(bankInfo.getData().getBankname());
        // Unticking the box disables next step through both setClickable and setEnabled, and
        // ticking it again restores both, so no submit is possible while it is unchecked.
        checkState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (isCheck) {
                    nextStep.setClickable(true);
                    nextStep.setEnabled(true);
                } else {
                    nextStep.setClickable(false);
                    nextStep.setEnabled(false);
                }

            }
        });
    }

    private View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                /*下一步写在这个里面*/
                case R.id.next_step:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // After a 120120 reply the session is gone: the next tap opens the login.
                    if (BridaRenApplication.getInstance().getResultBean() == null) {
                        startActivity(new Intent(AddBanksCardsLast.this, UserLoginActivity.class));
                        return;
                    }
                    // TextUtils.isEmpty only rejects zero-length text, so a field holding just
                    // spaces passes this check.
                    if (TextUtils.isEmpty(phone_number.getText().toString()) || TextUtils.isEmpty(identity_id.getText().toString())) {
                        Toast.makeText(AddBanksCardsLast.this, "请完善个人信息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only non-debit cards need the expiry and CVV2, matching the layouts hidden
                    // in onCreate.
                    if (!bankInfo.getData().getAccttype().equals("00")) {
                        if (TextUtils.isEmpty(validityEditText.getText().toString()) || TextUtils.isEmpty(cvv2Edittext.getText().toString())) {
                            Toast.makeText(AddBanksCardsLast.this, "请完善信用卡信息", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    dialog = DialogUtils.getInstance().createLoadingDialog(AddBanksCardsLast.this, "请稍等...");
                    // validdate and CVV2 are put even for debit cards, where the hidden fields
                    // give empty strings.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    map.put("acctname", acctname);
                    map.put("acctno", bankInfo.getData().getCard());
                    map.put("accttype", bankInfo.getData().getAccttype());
                    map.put("idno", identity_id.getText().toString());
                    map.put("meruserid", bankInfo.getData().getBankname());
                    map.put("mobile", phone_number.getText().toString());
                    map.put("validdate", validityEditText.getText().toString());
                    map.put("CVV2", cvv2Edittext.getText().toString());
                    // 100 is the request code handed back as `what`; the callbacks below ignore
                    // it. POST keeps the ID number, phone and CVV2 in the body, out of the URL.
                    requestService(NetTools.NetType.POST, 100, Constant.AgreeApply, map, requestReslut);
                    break;
                case R.id.return_image:
                    finish();
                    break;
                case R.id.calender:
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hide the keyboard first so it does not cover the date wheels. The tapped
                    // icon gives the window's token even when no field has focus.
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The picked date comes back through PickContent and replaces the expiry
                    // field's text, so the user can also type into it directly.
                    initTimePicker(new ApplyForMemberCard.PickContent() {
                        @Override
                        public void object(Object o) {
                            validityEditText.setText(String.valueOf(o));
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Builds and shows a new picker on every calendar tap. The range runs from today to 28
     * December 2050, because Calendar months start at zero and 11 is December. The wheels open on
     * the current date.
     */
    private void initTimePicker(ApplyForMemberCard.PickContent pickContent) {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // set(year, month, day) leaves the hour, minute and second fields at their current values,
        // so the lower bound is the present moment, not midnight.
        startDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
        Calendar endDate = Calendar.getInstance();
        endDate.set(2050, 11, 28);
        //时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                pickContent.object(getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})//只显示年月日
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
     * Formats the full timestamp in the default time zone with a 24-hour clock; for example a Date
     * for 15 June 2030 at 09:05:00 gives "2030-06-15 09:05:00".
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * Passed as the callback of the request made in the next_step branch; both methods dismiss the
     * loading dialog first.
     */
    public NetTools.RequestReslut requestReslut = new NetTools.RequestReslut() {
        @Override
        public void onError(int what) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            Toast.makeText(AddBanksCardsLast.this, "请求失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int what) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            JSONObject object = null;
            try {
                // An empty reply returns without any message, with the dialog already dismissed
                // above.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                // Only replies whose text contains "error" are parsed; if that word appears but no
                // "error" key exists, getInt throws JSONException, which is caught below.
                if (response.contains("error")) {
                    object = new JSONObject(response);
                    int errorCode = object.getInt("error");
                    if (errorCode == 0) {
                        //跳转到添加完成界面
                        Intent intent = new Intent(AddBanksCardsLast.this, AddBankCardsFinish.class);
                        intent.putExtra("BankInfo", bankInfo);
                        intent.putExtra("idno", identity_id.getText().toString());
                        intent.putExtra("mobile", phone_number.getText().toString());
                        intent.putExtra("validdate", validityEditText.getText().toString());
                        intent.putExtra("CVV2", cvv2Edittext.getText().toString());
                        intent.putExtra("acctname", acctname);
                        startActivity(intent);
                    } else if (errorCode == 120120) {
                        Toast.makeText(AddBanksCardsLast.this, "您的账号已在别处登录请再次点击重新登录", Toast.LENGTH_LONG).show();
                        // Clearing the result bean and saving an empty user state ends the session
                        // locally; the user stays on this screen until the next tap.
                        BridaRenApplication.getInstance().setResultBean(null);
                        SharedPreferencesUtils.getInstance().saveUserState(AddBanksCardsLast.this, "");
                    } else {
                        // Any other code shows the server's "message"; if that key is absent,
                        // getString throws and the catch only prints the trace.
                        Toast.makeText(AddBanksCardsLast.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };
}
