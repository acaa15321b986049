/*
 * Collects a titled feedback message with a category and posts it to the server. Five radio
 * buttons work as a category picker: each click sets messageType to a code from "0" to "4", and
 * chooseRadio swaps the selected drawable. map tracks the current button under the key true. The
 * right title text builds the request from the session and the form, and requestService posts it.
 * The handler then closes the loading dialog and either finishes on success or shows the server's
 * message.
 */
package bridaren.zibo.com.bridaren.my.settingview;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;

import org.json.JSONException;
import org.json.JSONObject;

/**我的留言
 * */
public class MyLeaveMessage extends AppCompatActivity {

    /**
     * Message code that the network error callback sends to the handler.
     */
    public static final int ERROR = 1001;
    @BindView(R.id.user_suggest)
    EditText userSuggest;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.suggest)
    RadioButton suggest;
    @BindView(R.id.complain)
    RadioButton complain;
    @BindView(R.id.inquiry)
    RadioButton inquiry;
    @BindView(R.id.after_sale)
    RadioButton afterSale;
    @BindView(R.id.buy)
    RadioButton buy;
    /**
     * Holds one entry, under the key true: the radio button currently drawn as selected.
     */
    Map<Boolean, RadioButton> map = new HashMap<>();
    /**
     * Category code sent as msg_type. Its starting value "0" matches suggest being the initial
     * choice.
     */
    String messageType;

    /**
     * Request code for submission. Only replies carrying it are parsed.
     */
    public static final int CommitUserSuggestCode = 103;
    @BindView(R.id.msgTitle)
    EditText msgTitle;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_leave_message);
        ButterKnife.bind(this);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("提交");
        titleText.setText("我的留言");
        leftImage.setOnClickListener(viewClick);
        rightText.setOnClickListener(viewClick);
        suggest.setOnClickListener(viewClick);
        complain.setOnClickListener(viewClick);
        inquiry.setOnClickListener(viewClick);
        afterSale.setOnClickListener(viewClick);
        buy.setOnClickListener(viewClick);
        // Registers suggest as the current choice so that the first chooseRadio call resets its
        // drawable.
        map.put(true, suggest);
        messageType = "0";
    }


    public View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.right_text:
                    // This local map shadows the field map, so building the request leaves the
                    // radio tracking untouched.
                    Map<String, String> map = new HashMap<>();
                    map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    map.put("msg_type", messageType);
                    map.put("msg_title", msgTitle.getText().toString());
                    // Title and content are sent exactly as typed, empty strings included.
                    map.put("msg_content", userSuggest.getText().toString());

                    requestService(CommitUserSuggestCode, Constant.AddFeedback, map);
                    break;
                case R.id.left_image:
                    finish();
                    break;
                case R.id.suggest:
                    messageType = "0";
                    chooseRadio(suggest);
                    break;
                case R.id.complain:
                    messageType = "1";
                    chooseRadio(complain);
                    break;
                case R.id.inquiry:
                    messageType = "2";
                    chooseRadio(inquiry);
                    break;
                case R.id.after_sale:
                    messageType = "3";
                    chooseRadio(afterSale);
                    break;
                case R.id.buy:
                    messageType = "4";
                    chooseRadio(buy);
                    break;

            }
        }
    };

    /**
     * Resets the previous choice to the unselected drawable, then records and highlights the new
     * one. For example, with suggest chosen, a tap on complain draws suggest with blue_radio_,
     * stores complain under true and draws complain with blue_radio. Tapping the already chosen
     * button resets it and then highlights it again, so it ends up selected.
     */
    public void chooseRadio(RadioButton radioButton) {
        // The key is present from onCreate onward; the check only guards against a call made
        // before that put.
        if (map.containsKey(true)) {
            map.get(true).setButtonDrawable(R.drawable.blue_radio_);
        }
        map.put(true,radioButton);
        radioButton.setButtonDrawable(R.drawable.blue_radio);
    }

    public void requestService(final int requsetCode, String url, Map<String, String> map) {
        // The dialog is kept in the field so the handler can close it when any reply or error
        // arrives.
        dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        NetTools.getInstance().postRequest(requsetCode, url, map, new NetTools.RequestReslut() {
            @Override
            public void onError(int code) {
                // The error carries no payload, so the handler can only show a generic failure
                // toast.
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String result, int code) {

                Message message = handler.obtainMessage();
                message.obj = result;
                message.what = code;
                // what is the request code NetTools hands back, so only CommitUserSuggestCode replies
                // reach the JSON branch.
                handler.sendMessage(message);
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message, whether a reply or an error, first closes the loading dialog.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case CommitUserSuggestCode:
                    String result = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // An "error" value of 0 means success, and the activity closes without
                        // setting a result. Any other value keeps the form open and shows the
                        // server's "message".
                        if(jsonObject.getInt("error")==0){
                            Toast.makeText(MyLeaveMessage.this, "您的留言已经提交",Toast.LENGTH_SHORT).show();
                            MyLeaveMessage.this.finish();
                        }else{
                            Toast.makeText(MyLeaveMessage.this, jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        // Replies that fail to parse show the failure toast, and the form stays open.
                        e.printStackTrace();
                        Toast.makeText(MyLeaveMessage.this, "获取信息失败",Toast.LENGTH_SHORT).show();
                    }

                    break;
                case ERROR:
                    // Network failures show the same text as replies that fail to parse.
                    Toast.makeText(MyLeaveMessage.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    break;

            }

        }
    };

}
