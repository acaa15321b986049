/*
 * Activates a car-service card: the user picks a province abbreviation, fills in card and owner
 * details, requests a verification code for a mobile number, then submits. Both taps go through
 * the shared viewClick listener, which checks for a logged-in session, validates fields, opens a
 * loading dialog and sends a POST through requestService with a request code. Replies arrive in
 * requestReslut, which closes the dialog and uses that code to pick parseActiveCodeJson or
 * paseActiveCarResult. A successful code request starts timeCounter, which holds the send button
 * for 60 seconds, and a 120120 error clears the session and opens the login screen.
 */
package bridaren.zibo.com.bridaren.my.activation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.login.UserLoginActivity;
import bridaren.zibo.com.bridaren.publicview.BaseActivity;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;
import bridaren.zibo.com.bridaren.utils.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerCarActivity extends BaseActivity{
    Spinner spinner;
    ImageView returnImage;
    TextView titleText, checkList;
    TextView phoneNumber;
    Button sendVerification;
    /**
     * cert_no and email_number are sent with the activation request but, unlike the other fields,
     * are never checked for being empty.
     */
    EditText card_number, card_password, car_number, user_name, verification_code,cert_no,email_number;
    Button nextStep;
    /**
     * Holds only the latest loading dialog; each request replaces it, and next_step and both
     * callbacks dismiss it if it is still showing.
     */
    Dialog dialog;
    /**
     * Set only by the spinner callback; it becomes the prefix of the plate sent as car_no.
     */
    String chooseProvince;
    /**
     * Tags the two POST requests; onResponse compares the returned requestCode with these to
     * choose the parser, so the two values must stay different.
     */
    final int SEND_CODE=1001;
    final int ActiveCarCard=1002;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_car);
        spinner=(Spinner)findViewById(R.id.province_choose);
        returnImage=(ImageView)findViewById(R.id.return_first);
        titleText =(TextView)findViewById(R.id.title_text);
        phoneNumber=(TextView)findViewById(R.id.phone_number);
        sendVerification=(Button)findViewById(R.id.send_verification_code);
        card_number=(EditText)findViewById(R.id.card_number);
        card_password=(EditText)findViewById(R.id.card_password);
        car_number=(EditText)findViewById(R.id.car_number);
        user_name=(EditText)findViewById(R.id.user_name);
        verification_code=(EditText)findViewById(R.id.verification_code);
        cert_no=(EditText)findViewById(R.id.cert_no);
        email_number=(EditText)findViewById(R.id.email_number);
        nextStep=(Button)findViewById(R.id.next_step);
        nextStep.setOnClickListener(viewClick);
        returnImage.setOnClickListener(viewClick);
        sendVerification.setOnClickListener(viewClick);
        titleText.setText("车管家激活");
        // Final so the listener below can read it; the adapter is built from this same array, so a
        // spinner position indexes it directly.
        final String[] strings=getResources().getStringArray(R.array.province_abbreviation);
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,strings);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                chooseProvince=strings[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    private View.OnClickListener viewClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves the send, next and back views, told apart by view id.
            switch (v.getId()){
                case R.id.send_verification_code:
                    // After a 120120 reply the session is gone: the next tap opens the login.
                    if (BridaRenApplication.getInstance().getResultBean() == null) {
                        startActivity(new Intent(ManagerCarActivity.this, UserLoginActivity.class));
                        return;
                    }
                    // The code request needs only the phone field; the card fields are checked
                    // later, on next_step.
                    if(TextUtils.isEmpty(phoneNumber.getText().toString())){
                        Toast.makeText(ManagerCarActivity.this,"请填写手机号",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Map<String,String> map=new HashMap<>();
                    // The session checked above gives the token and logincode for each request.
                    map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    map.put("logincode",BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    map.put("mobile",phoneNumber.getText().toString());
                    // The dialog is created before the request so that onError or onResponse can
                    // dismiss it.
                    dialog= DialogUtils.getInstance().createLoadingDialog(ManagerCarActivity.this,"请稍等...");
                    requestService(NetTools.NetType.POST,SEND_CODE,Constant.ActiveCarCode,map,requestReslut);
                    break;
                case R.id.next_step:
                    // Closes any dialog still open from an earlier request before the reference is
                    // overwritten further down.
                    if(dialog!=null&&dialog.isShowing()){
                        dialog.dismiss();
                    }
                    // The same session check as for sending the code, so getResultBean() is
                    // non-null for the token and logincode lookups below.
                    if (BridaRenApplication.getInstance().getResultBean() == null) {
                        startActivity(new Intent(ManagerCarActivity.this, UserLoginActivity.class));
                        return;
                    }
                    // Fields are checked in screen order and the first empty one stops with its
                    // own toast, so only one message shows per tap.
                    if(TextUtils.isEmpty(card_number.getText().toString())){
                        Toast.makeText(ManagerCarActivity.this,"请填写卡号",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(TextUtils.isEmpty(card_password.getText().toString())){
                        Toast.makeText(ManagerCarActivity.this,"请填卡密码",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(TextUtils.isEmpty(car_number.getText().toString())){
                        Toast.makeText(ManagerCarActivity.this,"请填写车牌号",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(TextUtils.isEmpty(user_name.getText().toString())){
                        Toast.makeText(ManagerCarActivity.this,"请填写姓名",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(TextUtils.isEmpty(phoneNumber.getText().toString())){
                        Toast.makeText(ManagerCarActivity.this,"请填写手机号",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(TextUtils.isEmpty(verification_code.getText().toString())){
                        Toast.makeText(ManagerCarActivity.this,"请填写验证码",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Map<String,String> map2=new HashMap<>();
                    map2.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    map2.put("logincode",BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    map2.put("card_no",card_number.getText().toString());
                    map2.put("card_pwd",card_password.getText().toString());
                    map2.put("cust_name",user_name.getText().toString());
                    // The province abbreviation and the typed plate are joined with nothing
                    // between them, so the plate field should hold only the rest of the number.
                    map2.put("car_no",chooseProvince+car_number.getText().toString());
                    map2.put("mobile",phoneNumber.getText().toString());
                    map2.put("code",verification_code.getText().toString());
                    // Sent as typed, including an empty string when the user left the field blank.
                    map2.put("cert_no",cert_no.getText().toString());
                    map2.put("Email",email_number.getText().toString());
                    dialog= DialogUtils.getInstance().createLoadingDialog(ManagerCarActivity.this,"请稍等...");
                    // Tagged with ActiveCarCard so its reply goes to paseActiveCarResult.
                    requestService(NetTools.NetType.POST,ActiveCarCard,Constant.ActiveCarCard,map2,requestReslut);
                    break;
                case R.id.return_first:
                    // Back arrow closes the screen without any request; a reply still in flight
                    // then arrives for a finished activity.
                    finish();
                    break;
            }
        }
    };
    public NetTools.RequestReslut requestReslut=new NetTools.RequestReslut() {
        @Override
        public void onError(int requestCode) {
            // Any failure, for either request code, gets the same generic toast; nothing else
            // changes, so the send button stays clickable and the user can retry.
            if(dialog!=null&&dialog.isShowing()){
                dialog.dismiss();
            }
            Toast.makeText(ManagerCarActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int requestCode) {
            // The dialog is closed before parsing, so it also goes away for replies that the
            // parsers then ignore.
            if(dialog!=null&&dialog.isShowing()){
                dialog.dismiss();
            }
            // A requestCode matching neither tag is dropped after the dialog closes.
            if(SEND_CODE==requestCode){
                parseActiveCodeJson(response);
            }else if(ActiveCarCard==requestCode){
                paseActiveCarResult(response);
            }
        }
    };

    /**
     * Handles the activation reply. Only a non-empty body containing "error" is parsed; anything
     * else is ignored without feedback. Error 0 means the card is active and closes this screen.
     * Error 120120 means the session is in use elsewhere: the stored session and saved user state
     * are cleared and the login screen opens on top, without finishing this activity (a later
     * tap here opens the login again). Any other code shows the server's "message" text.
     */
    private void paseActiveCarResult(String result) {
        try {
            if (!TextUtils.isEmpty(result) && result.contains("error")) {
                JSONObject jsonObject = new JSONObject(result);
                int error = jsonObject.getInt("error");
                if (error == 0) {
                   Toast.makeText(ManagerCarActivity.this,"卡已激活",Toast.LENGTH_SHORT).show();
                    finish();
                } else if (error == 120120) {
                    Toast.makeText(ManagerCarActivity.this, "您的账号已在别处登录请再次点击重新登录", Toast.LENGTH_LONG).show();
                    BridaRenApplication.getInstance().setResultBean(null);
                    SharedPreferencesUtils.getInstance().saveUserState(ManagerCarActivity.this, "");
                    startActivity(new Intent(ManagerCarActivity.this, UserLoginActivity.class));
                } else {
                    Toast.makeText(ManagerCarActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseActiveCodeJson(String result) {
        try {
            // The test is a plain substring search, so a body that mentions "error" anywhere but
            // lacks an "error" key makes getInt throw, which lands in the catch below.
            if (!TextUtils.isEmpty(result) && result.contains("error")) {
                JSONObject jsonObject = new JSONObject(result);
                int error = jsonObject.getInt("error");
                if (error == 0) {
                    // Only a confirmed send starts the 60-second lock; the button is made
                    // unclickable here and made clickable again only by onFinish.
                    timeCounter.start();
                    sendVerification.setClickable(false);
                    Toast.makeText(ManagerCarActivity.this,"验证码已发送",Toast.LENGTH_SHORT).show();
                } else if (error == 120120) {
                    Toast.makeText(ManagerCarActivity.this, "您的账号已在别处登录请再次点击重新登录", Toast.LENGTH_LONG).show();
                    BridaRenApplication.getInstance().setResultBean(null);
                    SharedPreferencesUtils.getInstance().saveUserState(ManagerCarActivity.this, "");
                    startActivity(new Intent(ManagerCarActivity.this, UserLoginActivity.class));
                } else {
                    // Shows the server's message; if the reply has no "message" key, getString
                    // throws and the user sees nothing.
                    Toast.makeText(ManagerCarActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            // Malformed replies are only logged, so the user gets no toast and the button state is
            // unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Runs for 60000 ms and ticks every 1000 ms; started from parseActiveCodeJson and cancelled in
     * onDestroy.
     */
    private CountDownTimer timeCounter=new CountDownTimer(60000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left by integer division, for example 45500 ms shows 45.
            sendVerification.setText((millisUntilFinished/1000)+"后发送");
        }

        @Override
        public void onFinish() {
            // Relabels the button and unlocks it so another code can be requested.
            sendVerification.setText("重新获取");
            sendVerification.setClickable(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from updating the button after the activity is
        // destroyed.
        timeCounter.cancel();
    }
}
