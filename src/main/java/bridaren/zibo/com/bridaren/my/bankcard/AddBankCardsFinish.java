/*
 * Finishes binding a bank card. It takes the card details gathered on earlier screens from the
 * Intent, shows a masked phone number, and runs a 60-second resend countdown. Two POST requests
 * share one callback and are told apart by requestCode: SEND_CODE asks for an SMS code and
 * NEXT_STEP confirms the binding with that code. The send button's clickability is handed back and
 * forth between the click handler, both callbacks and the timer, so the button can only be pressed
 * when no countdown is running. The timer is created when the field is initialized, started in
 * onCreate, restarted after each successful send and cancelled in onDestroy.
 */
package bridaren.zibo.com.bridaren.my.bankcard;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.login.UserLoginActivity;
import bridaren.zibo.com.bridaren.my.bankcard.bean.BankInfo;
import bridaren.zibo.com.bridaren.publicview.BaseActivity;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;
import bridaren.zibo.com.bridaren.utils.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBankCardsFinish extends BaseActivity {
    ImageView returnImage;
    TextView titleText;

    TextView phoneNumber;

    EditText card_number;

    EditText verificationCode;

    Button sendVerification;

    EditText name;

    Button nextStep;

    TextView checkList;

    /**
     * These request codes come back in onError and onResponse and choose between the countdown
     * handling and the success navigation.
     */
    final int NEXT_STEP = 1001;
    final int SEND_CODE = 1002;

    Dialog dialog;
    /**
     * Card details from the earlier screens; they are read once in onCreate and sent unchanged in
     * both requests.
     */
    BankInfo bankInfo;
    String idno;
    String mobile;
    String validdate;
    String CVV2;
    String acctname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_cards_finish);

        returnImage = (ImageView) findViewById(R.id.return_image);
        titleText = (TextView) findViewById(R.id.title_text);
        phoneNumber = (TextView) findViewById(R.id.phone_number);
        card_number = (EditText) findViewById(R.id.card_number);
        verificationCode = (EditText) findViewById(R.id.verification_code);
        sendVerification = (Button) findViewById(R.id.send_verification_code);
        name = (EditText) findViewById(R.id.name);

        nextStep = (Button) findViewById(R.id.next_step);
        nextStep.setOnClickListener(viewClick);
        returnImage.setOnClickListener(viewClick);
        titleText.setText("短信验证码");
        Intent intent = getIntent();
        // BankInfo has to arrive as a Parcelable extra; its data supplies the card number, account
        // type and bank name for both requests.
        bankInfo = intent.getParcelableExtra("BankInfo");
        idno = intent.getStringExtra("idno");
        mobile = intent.getStringExtra("mobile");
        validdate = intent.getStringExtra("validdate");
        CVV2 = intent.getStringExtra("CVV2");
        acctname = intent.getStringExtra("acctname");
        // The mobile extra must be non-null and at least three characters long, or substring
        // throws and the screen fails to open.
        String firstDigits = mobile.substring(0, 3);
        String lastDigits = mobile.substring(mobile.length() - 3);
        // Keeps the first and last three characters, e.g. 13812345678 becomes 138*****678.
        phoneNumber.setText(firstDigits + "*****" + lastDigits);
        // The countdown starts as soon as the screen opens, so the send button cannot be used for
        // the first 60 seconds.
        timeCounter.start();
        sendVerification.setOnClickListener(viewClick);
        // setOnClickListener makes a view clickable, so the button is only disabled if this call
        // comes after it.
        sendVerification.setClickable(false);
    }

    private View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.send_verification_code:
                    // After a 120120 reply the session is gone: the next tap opens the login.
                    if (BridaRenApplication.getInstance().getResultBean() == null) {
                        startActivity(new Intent(AddBankCardsFinish.this, UserLoginActivity.class));
                        return;
                    }
                    // Disabling the button right away stops a second request; a reply or an error
                    // enables it again.
                    sendVerification.setClickable(false);
                    Map<String, String> params = new HashMap<>();
                    params.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    params.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    params.put("acctname", acctname);
                    // Both requests send the card number from BankInfo as acctno.
                    params.put("acctno", bankInfo.getData().getCard());
                    params.put("accttype", bankInfo.getData().getAccttype());
                    params.put("idno", idno);
                    // The bank name from BankInfo is sent as meruserid, here and in the confirm
                    // request.
                    params.put("meruserid", bankInfo.getData().getBankname());
                    params.put("mobile", mobile);
                    params.put("cvv2", CVV2);
                    params.put("validdate", validdate);
                    // Unlike next_step, this branch does not dismiss an earlier dialog before
                    // replacing the field.
                    dialog = DialogUtils.getInstance().createLoadingDialog(AddBankCardsFinish.this, "请稍等...");
                    requestService(NetTools.NetType.POST, SEND_CODE, Constant.Agreesms, params, requestReslut);
                    break;
                case R.id.next_step://下一步:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (BridaRenApplication.getInstance().getResultBean() == null) {
                        startActivity(new Intent(AddBankCardsFinish.this, UserLoginActivity.class));
                        return;
                    }
                    // Only the code field is checked; all other values are sent as they arrived in
                    // the Intent.
                    if (TextUtils.isEmpty(verificationCode.getText().toString())) {
                        Toast.makeText(AddBankCardsFinish.this, "请填写验证码", Toast.LENGTH_SHORT).show();
                    } else {
                        Map<String, String> params1 = new HashMap<>();
                        params1.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                        params1.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                        params1.put("acctname", acctname);
                        params1.put("acctno", bankInfo.getData().getCard());
                        params1.put("accttype", bankInfo.getData().getAccttype());
                        params1.put("idno", idno);
                        params1.put("meruserid", bankInfo.getData().getBankname());//////////////////这里是bankname
                        params1.put("mobile", mobile);
                        params1.put("validdate", validdate);
                        // The confirm request sends the same fields as the send request plus
                        // smscode, with the CVV under the key CVV2 instead of cvv2.
                        params1.put("CVV2", CVV2);
                        params1.put("smscode", verificationCode.getText().toString());
                        dialog = DialogUtils.getInstance().createLoadingDialog(AddBankCardsFinish.this, "请稍等...");
                        requestService(NetTools.NetType.POST, NEXT_STEP, Constant.AgreeConfirm, params1, requestReslut);
                    }
                    break;
                case R.id.return_image://返回按钮:
                    finish();
                    break;
            }
        }
    };

    public NetTools.RequestReslut requestReslut = new NetTools.RequestReslut() {
        @Override
        public void onError(int requestCode) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // A failed send stops the countdown and offers a resend at once; a failed confirm only
            // shows the toast.
            if (SEND_CODE == requestCode) {
                timeCounter.cancel();
                sendVerification.setText("重新获取");
                sendVerification.setClickable(true);
            }
            Toast.makeText(AddBankCardsFinish.this, "请求失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int requestCode) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Any send-code reply frees the button again; only a successful one below restarts
            // the countdown and disables it.
            if (SEND_CODE == requestCode) {
                sendVerification.setClickable(true);
            }
            try {
                if (!TextUtils.isEmpty(response)) {
                    if (response.contains("error")) {
                        JSONObject o = new JSONObject(response);
                        int error = o.getInt("error");
                        switch (error) {
                            case 0:
                                // After a successful confirm, MyBankCard (singleTask in the
                                // manifest) comes back to the front, closing the adding screens
                                // above it, and reloads its list in onNewIntent.
                                if (NEXT_STEP == requestCode) {
                                    Toast.makeText(AddBankCardsFinish.this, "绑卡成功！", Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent(AddBankCardsFinish.this, MyBankCard.class);
                                    startActivity(intent);
                                } else if (SEND_CODE == requestCode) {
                                    // A successful send starts a new 60-second window and disables
                                    // the button again, overriding the enabling done above.
                                    timeCounter.start();
                                    sendVerification.setClickable(false);
                                }
                                break;
                            // Signed in elsewhere: the in-memory session and saved user state are
                            // cleared while this screen stays open; the next tap opens the login.
                            case 120120:
                                Toast.makeText(AddBankCardsFinish.this, "您的账号已在别处登录请再次点击重新登录", Toast.LENGTH_LONG).show();
                                BridaRenApplication.getInstance().setResultBean(null);
                                SharedPreferencesUtils.getInstance().saveUserState(AddBankCardsFinish.this, "");
                                break;
                            default:
                                Toast.makeText(AddBankCardsFinish.this, o.getString("message"), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The timer runs for 60000 ms and ticks every 1000 ms. It is created when the field is
     * initialized, but it only reads sendVerification inside its callbacks, which runs after
     * onCreate has assigned the button.
     */
    private CountDownTimer timeCounter = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            // The remaining milliseconds are divided down to whole seconds, e.g. 59999 shows as
            // 59.
            sendVerification.setText(l / 1000 + "后发送");

        }

        @Override
        public void onFinish() {

            // When the countdown ends, the label and the clickable state change together, so the
            // button can be used again.
            sendVerification.setText("重新获取");
            sendVerification.setClickable(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from updating the button after the activity is gone.
        timeCounter.cancel();
    }
}
