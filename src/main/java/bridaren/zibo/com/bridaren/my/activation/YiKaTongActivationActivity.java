/*
 * Activates a card for the logged-in user by collecting card number, card password, phone, plate,
 * holder name, SMS code and a shop, then sending them to the server. onCreate fills the province
 * spinner, prefills card data from the launching intent and requests the shop list. The click
 * listener validates fields and sends either the SMS-code request or the activation request. All
 * three replies return through requestReslut, which routes them by request code to a parser. Each
 * parser treats error 0 as success; 120120 clears the stored session and opens login, and any
 * other code toasts the server message.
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

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.login.UserLoginActivity;
import bridaren.zibo.com.bridaren.my.activation.bean.ShopList;
import bridaren.zibo.com.bridaren.publicview.BaseActivity;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;
import bridaren.zibo.com.bridaren.utils.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds form state in fields shared by the click listener, the network callback and the shop
 * picker, all of which run on the same activity instance.
 */
public class YiKaTongActivationActivity extends BaseActivity {

    ImageView returnImage;
    TextView titleText;
    TextView choose_shop;

    EditText card_number;
    EditText car_number;
    EditText user_name;
    EditText card_password;
    EditText verification_code;
    EditText phone_number;
    Button sendVerification;

    Button nextStep;

    Spinner spinner;
    /**
     * Set from the spinner's listener and prefixed to the typed plate number in the activation
     * request.
     */
    String chooseProvince;
    /**
     * Stays null until a shop-list reply with error 0 is parsed; both the picker button and the
     * picker callback read it.
     */
    List<ShopList.DataBean> shopList;
    /**
     * Stays 0 until a shop list loads, then holds the first shop's id until the picker changes it;
     * it is sent as shop_id.
     */
    int chooseShopID =0;
    /**
     * Holds the most recent loading dialog; each request replaces the reference, and both result
     * callbacks dismiss whatever it points to.
     */
    Dialog dialog;

    /**
     * These codes go out with each requestService call and come back in the callbacks, so
     * onResponse can pick the parser; they must stay distinct.
     */
    final int GetShopListCODE = 1002;
    final int ActiveCode = 1003;
    final int ActiveCard = 1004;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yi_ka_tong_activation);
        spinner = (Spinner) findViewById(R.id.spinner);
        returnImage = (ImageView) findViewById(R.id.return_image);
        titleText = (TextView) findViewById(R.id.title_text);
        choose_shop = (TextView) findViewById(R.id.choose_shop);

        card_number = (EditText) findViewById(R.id.card_number);
        car_number = (EditText) findViewById(R.id.car_number);
        user_name = (EditText) findViewById(R.id.user_name);
        card_password = (EditText) findViewById(R.id.card_password);
        phone_number = (EditText) findViewById(R.id.phone_number);
        verification_code = (EditText) findViewById(R.id.verification_code);

        nextStep = (Button) findViewById(R.id.next_step);
        sendVerification = (Button) findViewById(R.id.send_verification_code);
        sendVerification.setOnClickListener(viewClick);

        nextStep.setOnClickListener(viewClick);
        returnImage.setOnClickListener(viewClick);
        findViewById(R.id.jihuo_mendian).setOnClickListener(viewClick);

        titleText.setText("一卡通激活");
        // Declared final so the listener can index it; spinner positions match array indices
        // because the adapter wraps this same array.
        final String[] strings = getResources().getStringArray(R.array.province_abbreviation);
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, strings);
        spinner.setAdapter(stringArrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                chooseProvince = strings[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        String cardNumber = getIntent().getStringExtra("cardNumber");
        String cardPassword = getIntent().getStringExtra("cardPassword");
        // The password is only copied when a card number was passed, so an intent carrying only a
        // password leaves both fields untouched.
        if (!TextUtils.isEmpty(cardNumber)) {
            card_number.setText(cardNumber);
            card_password.setText(cardPassword);
        }
        dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        // The shop list request needs only the session token and logincode; its reply is routed by
        // GetShopListCODE to parseShopList.
        Map<String, String> map = new HashMap<>();
        map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
        map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
        requestService(NetTools.NetType.GET, GetShopListCODE, Constant.GetShopList, map, this.requestReslut);
    }

    /**
     * One listener serves all four clickable views and dispatches on the view id.
     */
    private View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.return_image:
                    finish();
                    break;
                case R.id.send_verification_code:
                    // After a 120120 reply the session is gone: the next tap opens the login.
                    if (BridaRenApplication.getInstance().getResultBean() == null) {
                        startActivity(new Intent(YiKaTongActivationActivity.this, UserLoginActivity.class));
                        return;
                    }
                    // Checks run in the order phone, card number, card password; the first empty
                    // field shows its toast and stops the tap, so only one message appears.
                    if (TextUtils.isEmpty(phone_number.getText().toString())){
                        Toast.makeText(YiKaTongActivationActivity.this, "请填写手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(card_number.getText().toString())){
                        Toast.makeText(YiKaTongActivationActivity.this, "请填写卡号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(card_password.getText().toString())){
                        Toast.makeText(YiKaTongActivationActivity.this, "请填写卡密码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The new dialog replaces the field's reference without dismissing any earlier
                    // one here.
                    dialog = DialogUtils.getInstance().createLoadingDialog(YiKaTongActivationActivity.this, "请稍等...");
                    Map<String, String> map = new HashMap<>();
                    map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    map.put("mobile", phone_number.getText().toString());
                    map.put("card_no", card_number.getText().toString());
                    map.put("card_pwd", card_password.getText().toString());
                    // The reply is routed by ActiveCode to parseActiveCodeJson, which starts the
                    // resend countdown only on error 0.
                    requestService(NetTools.NetType.GET, ActiveCode, Constant.ActiveCode, map, requestReslut);
                    break;
                case R.id.next_step:
                    //激活一卡通
                    if (dialog !=null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    if (BridaRenApplication.getInstance().getResultBean() == null) {
                        startActivity(new Intent(YiKaTongActivationActivity.this, UserLoginActivity.class));
                        return;
                    }

                    // Activation needs all seven inputs, checked in order phone, card, password,
                    // plate, name, code, shop; the SMS request needed only the first three.
                    if (TextUtils.isEmpty(phone_number.getText().toString())){
                        Toast.makeText(YiKaTongActivationActivity.this, "请填写手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(card_number.getText().toString())){
                        Toast.makeText(YiKaTongActivationActivity.this, "请填写卡号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(card_password.getText().toString())){
                        Toast.makeText(YiKaTongActivationActivity.this, "请填写卡密码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(car_number.getText().toString())){
                        Toast.makeText(YiKaTongActivationActivity.this, "请填写车牌号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(user_name.getText().toString())){
                        Toast.makeText(YiKaTongActivationActivity.this, "请填写卡姓名", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(verification_code.getText().toString())){
                        Toast.makeText(YiKaTongActivationActivity.this, "请填验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // If the label still reads the placeholder, neither parseShopList nor the
                    // picker has set a shop.
                    if ("请选择".equals(choose_shop.getText().toString())){
                        Toast.makeText(YiKaTongActivationActivity.this, "请选择激活的门店", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    dialog = DialogUtils.getInstance().createLoadingDialog(YiKaTongActivationActivity.this, "请稍等...");
                    // A raw Map is used, but every value put in it is a String.
                    Map map1 = new HashMap<>();
                    map1.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    map1.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    map1.put("card_no", card_number.getText().toString());
                    map1.put("card_pwd", card_password.getText().toString());
                    map1.put("cust_name", user_name.getText().toString());
                    // The plate sent is the spinner abbreviation joined to the typed text, e.g.
                    // abbreviation "A" and input "B123" give "AB123".
                    map1.put("car_no", chooseProvince + car_number.getText().toString());
                    map1.put("mobile", phone_number.getText().toString());
                    map1.put("code", verification_code.getText().toString());
                    // The id is sent as its decimal string, so "0" goes out if no shop has been
                    // set.
                    map1.put("shop_id", chooseShopID+"");
                    requestService(NetTools.NetType.GET, ActiveCard, Constant.ActiveCard, map1, requestReslut);

                    break;
                case R.id.jihuo_mendian:
                    // shop list not loaded yet
                    if (shopList == null || shopList.isEmpty()) {
                        break;
                    }
                    // Names are added in shopList order, so a picker index maps straight back to a
                    // shop.
                    ArrayList<String> list = new ArrayList<String>();
                    // Opening the picker also resets the label and the chosen id to the first shop.
                    choose_shop.setText(shopList.get(0).getShop_name());
                    chooseShopID = shopList.get(0).getId();
                    for (int i = 0; i < shopList.size(); i++) {
                        list.add(shopList.get(i).getShop_name());
                    }
                    chooseOption(list);
                    break;
            }
        }
    };

    /**
     * Both callbacks dismiss the loading dialog first; onError shows the same toast whatever
     * request failed.
     */
    public NetTools.RequestReslut requestReslut = new NetTools.RequestReslut() {
        @Override
        public void onError(int requestCode) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            Toast.makeText(YiKaTongActivationActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String responseResult, int requestCode) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Any request code other than these three is ignored after the dialog is dismissed.
            if (GetShopListCODE == requestCode) {
                parseShopList(responseResult);
            } else if (ActiveCode == requestCode) {
                parseActiveCodeJson(responseResult);
            } else if (ActiveCard == requestCode) {
                parseActiveCardJson(responseResult);
            }
        }
    };


    /**
     * On error 0 it sets result code 111 and finishes, handing that code to the caller; on 120120
     * it clears the in-memory session and the saved user state and opens login while this screen
     * stays open.
     */
    private void parseActiveCardJson(String responseResult) {
        JSONObject jsonObject = null;
        try {
            // The substring test decides whether anything is parsed at all; a body without "error"
            // is dropped with no message, and malformed JSON ends in the catch, which only logs.
            if (!TextUtils.isEmpty(responseResult) && responseResult.contains("error")) {
                jsonObject = new JSONObject(responseResult);
                int errorState = jsonObject.getInt("error");
                if (errorState == 0) {
                    setResult(111);
                    Toast.makeText(YiKaTongActivationActivity.this, "卡号已激活", Toast.LENGTH_LONG).show();
                    finish();
                }else if (errorState == 120120) {
                    Toast.makeText(YiKaTongActivationActivity.this, "您的账号已在别处登录请再次点击重新登录", Toast.LENGTH_LONG).show();
                    BridaRenApplication.getInstance().setResultBean(null);
                    SharedPreferencesUtils.getInstance().saveUserState(this, "");
                    Intent oneIntent = new Intent(this, UserLoginActivity.class);
                    startActivity(oneIntent);
                } else {
                    // getString throws JSONException when "message" is absent, which the catch
                    // below logs without a toast.
                    Toast.makeText(YiKaTongActivationActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Counts 60 seconds in one-second ticks; the label shows whole seconds left by integer
     * division, e.g. 42,500 ms left gives "42后发送".
     */
    private CountDownTimer timeCounter = new CountDownTimer(60000, 1000) {
        public void onTick(long millisUntilFinished) {
            sendVerification.setText((millisUntilFinished / 1000) + "后发送");
        }

        // Restores the text and the clickability that parseActiveCodeJson took away when the code
        // was sent.
        public void onFinish() {
            sendVerification.setText("重新获取");
            sendVerification.setClickable(true);
        }
    };


    private void parseActiveCodeJson(String responseResult) {
        JSONObject jsonObject = null;
        try {
            if (!TextUtils.isEmpty(responseResult) && responseResult.contains("error")) {
                jsonObject = new JSONObject(responseResult);
                int errorState = jsonObject.getInt("error");
                if (errorState == 0) {
                    // The button is disabled along with the countdown start, so taps during the 60
                    // seconds send no further code requests.
                    timeCounter.start();
                    sendVerification.setClickable(false);
                    Toast.makeText(YiKaTongActivationActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                }else if (errorState == 120120) {
                    Toast.makeText(YiKaTongActivationActivity.this, "您的账号已在别处登录请再次点击重新登录", Toast.LENGTH_LONG).show();
                    BridaRenApplication.getInstance().setResultBean(null);
                    SharedPreferencesUtils.getInstance().saveUserState(this, "");
                    Intent oneIntent = new Intent(this, UserLoginActivity.class);
                    startActivity(oneIntent);
                }else {
                    Toast.makeText(YiKaTongActivationActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析门店列表
     */
    private void parseShopList(String responseResult) {
        // The body is parsed twice: a JSONObject reads the error code, then Gson maps the whole
        // body onto ShopList, whose own error check repeats the first.
        JSONObject jsonObject = null;
        try {
            if (!TextUtils.isEmpty(responseResult) && responseResult.contains("error")) {
                jsonObject = new JSONObject(responseResult);
                int errorState = jsonObject.getInt("error");
                if (errorState == 0) {
                    ShopList shopListBean = new Gson().fromJson(responseResult, ShopList.class);
                    if (shopListBean.getError() == 0) {
                        shopList = shopListBean.getData();
                        // An empty or null list leaves the label and chooseShopID as they were,
                        // and the picker button then does nothing.
                        if (shopList != null && !shopList.isEmpty()) {
                            choose_shop.setText(shopList.get(0).getShop_name());
                            chooseShopID = shopList.get(0).getId()
                            ;
                        }
                    } else {
                        Toast.makeText(YiKaTongActivationActivity.this, shopListBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }else if (errorState == 120120) {
                    // The same session-reset steps as the other parsers; shopList stays null, so
                    // the shop picker stays closed.
                    Toast.makeText(YiKaTongActivationActivity.this, "您的账号已在别处登录请再次点击重新登录", Toast.LENGTH_LONG).show();
                    BridaRenApplication.getInstance().setResultBean(null);
                    SharedPreferencesUtils.getInstance().saveUserState(this, "");
                    Intent oneIntent = new Intent(this, UserLoginActivity.class);
                    startActivity(oneIntent);
                }
                else {
                    Toast.makeText(YiKaTongActivationActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择门店dialog
     */
    private void chooseOption(final ArrayList<String> list) {

        // The selection callback maps the picked name back to an id by scanning shopList, so list
        // and shopList must be in the same order.
        OptionsPickerView shopPickerView = new OptionsPickerView.Builder(YiKaTongActivationActivity.this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // options1 indexes list, which was built in shopList order.
                        final String shopName = list.get(options1);
                        choose_shop.setText(shopName);
                        // If no shop name equals the picked one the id stays 7; with duplicate
                        // names the first match in shopList wins.
                        int shopId = 7;
                        for (int i = 0; i < shopList.size(); i++) {
                            if (shopList.get(i).getShop_name().equals(shopName)) {
                                shopId = shopList.get(i).getId();
                                break;
                            }
                        }
                        chooseShopID = shopId;
                    }
                }).build();
        // Only one column of options is given, so options2 and options3 are not read.
        shopPickerView.setPicker(list);
        shopPickerView.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to the button after the activity is
        // destroyed.
        timeCounter.cancel();
    }
}
