/*
 * Lets the user start adding a bank card by entering a card number and an account name, then asks
 * the server about that card and, if it succeeds, opens AddBanksCardsLast with the parsed
 * BankInfo. The click listener and the network callback share the loading dialog. The callback
 * closes the dialog and branches on the numeric error field of the reply. Every request first
 * needs the session bean held by BridaRenApplication, which the 120120 branch clears.
 */
package bridaren.zibo.com.bridaren.my.bankcard;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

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

public class AddBankCards extends BaseActivity {
    ImageView returnImage;
    TextView titleText;

    EditText card_number;

    EditText name;

    Button nextStep;

    TextView checkList;

    /**
     * Only one request is sent from this screen, so neither callback checks the requestCode.
     */
    final int REQUEST_BANK_INFO = 19;

    /**
     * The click handler creates this loading dialog and the callbacks dismiss it; it is replaced
     * on each request.
     */
    Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_cards);

        returnImage = (ImageView) findViewById(R.id.return_image);
        titleText = (TextView) findViewById(R.id.title_text);

        card_number = (EditText) findViewById(R.id.card_number);

        name = (EditText) findViewById(R.id.name);

        nextStep = (Button) findViewById(R.id.next_step);
        nextStep.setOnClickListener(viewClick);

        returnImage.setOnClickListener(viewClick);
        titleText.setText("添加银行卡");
    }


    private View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.next_step://下一步:
                    // Dismissing before the field is overwritten stops an earlier dialog from
                    // staying on screen with nothing left to close it.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // After a 120120 reply the session is gone: the next tap opens the login.
                    if (BridaRenApplication.getInstance().getResultBean() == null) {
                        startActivity(new Intent(AddBankCards.this, UserLoginActivity.class));
                        return;
                    }
                    // Both fields must be non-empty, but only the card number goes into the
                    // request; the name is read again when the reply arrives.
                    if (TextUtils.isEmpty(name.getText().toString()) || TextUtils.isEmpty(card_number.getText().toString())) {
                        Toast.makeText(AddBankCards.this, "请把资料补充完整", Toast.LENGTH_SHORT).show();
                    } else {
                        // The dialog is created only after validation passes, so a failed check
                        // never leaves a spinner without a request behind it.
                        dialog = DialogUtils.getInstance().createLoadingDialog(AddBankCards.this, "请稍等...");
                        Map<String, String> params = new HashMap<>();
                        // Token and logincode come from the application's stored result bean,
                        // checked above.
                        params.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                        params.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                        params.put("card", card_number.getText().toString());
                        // REQUEST_BANK_INFO is the requestCode handed back to both callbacks
                        // below.
                        requestService(NetTools.NetType.GET, REQUEST_BANK_INFO, Constant.BankInfo, params, requestReslut);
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
            Toast.makeText(AddBankCards.this, "请求失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int requestCode) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            try {
                if (!TextUtils.isEmpty(response)) {
                    // A reply that is empty or lacks the text "error" is silently ignored after
                    // the dialog closes; the JSON is only parsed when that key can exist.
                    if (response.contains("error")) {
                        JSONObject o = new JSONObject(response);
                        int error = o.getInt("error");
                        switch (error) {
                            case 0:
                                // The same response text is parsed a second time into the typed
                                // bean, and its own error value is checked before moving on.
                                BankInfo bankInfo= new Gson().fromJson(response, BankInfo.class);
                                if (bankInfo.getError()==0){
                                    Intent intent=new Intent(AddBankCards.this,AddBanksCardsLast.class);
                                    intent.putExtra("BankInfo",bankInfo);
                                    // The account name is taken from the field at reply time, so
                                    // an edit made while the request was in flight is what gets
                                    // passed on.
                                    intent.putExtra("acctname",name.getText().toString());
                                    startActivity(intent);
                                }else {
                                    Toast.makeText(AddBankCards.this,bankInfo.getMessage(),Toast.LENGTH_SHORT).show();
                                }
                                break;
                            // Signed in elsewhere: clears the in-memory session and the saved user
                            // state, but this screen stays open; the next tap opens the login.
                            case 120120:
                                Toast.makeText(AddBankCards.this, "您的账号已在别处登录请再次点击重新登录", Toast.LENGTH_LONG).show();
                                BridaRenApplication.getInstance().setResultBean(null);
                                SharedPreferencesUtils.getInstance().saveUserState(AddBankCards.this, "");
                                break;
                            default:
                                // Any other error code shows the server's message; a reply without
                                // a message key throws and ends in the catch below.
                                Toast.makeText(AddBankCards.this, o.getString("message"), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and the user gets no feedback.
                e.printStackTrace();
            }
        }
    };

}
