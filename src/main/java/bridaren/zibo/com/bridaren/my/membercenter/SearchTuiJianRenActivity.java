/*
 * Lets the user search teams by name and hands the chosen team back to the calling activity.
 * Pressing the keyboard's search action with non-empty text posts the name along with the login
 * token. requestServer shows a loading dialog and forwards the reply to handler as a Message
 * tagged with the request code. On success the handler keeps the parsed rows in dataBeen and lists
 * their team names; tapping a name returns the matching row in the result intent and closes the
 * screen.
 */
package bridaren.zibo.com.bridaren.my.membercenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.my.bean.CardTeamInfo;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchTuiJianRenActivity extends AppCompatActivity {

    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.search_icon)
    ImageView searchIcon;
    @BindView(R.id.hint_text)
    EditText hintText;
    @BindView(R.id.sreach_layout)
    LinearLayout sreachLayout;
    @BindView(R.id.cancle_text)
    TextView cancleText;
    @BindView(R.id.topView)
    LinearLayout topView;
    @BindView(R.id.listView)
    ListView listView;
    Dialog dialog;
    /**
     * CardRefereeCode and ERROR share msg.what in handler, so their values must differ.
     */
    public static final int CardRefereeCode = 102;
    public static final int ERROR = 101;
    /**
     * Result code set on the returned intent; the caller must check for this value rather than
     * RESULT_OK.
     */
    public static final int SearchTuiJianRenActivityCode=103;
    /**
     * Rows of the last successful search, in the same order as the list items, so a list position
     * indexes straight into it.
     */
    List<CardTeamInfo.DataBean> dataBeen;
    ArrayAdapter arrayAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tui_jian_ren);
        ButterKnife.bind(this);
        cancleText.setOnClickListener(viewClick);
        leftImage.setOnClickListener(viewClick);
        hintText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Other editor actions are ignored.
                if (i != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                // Empty text sends no request, and the list keeps its previous results.
                if (!TextUtils.isEmpty(hintText.getText().toString())) {
                    Map<String, String> maps = new HashMap<>();
                    maps.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    maps.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    maps.put("teamName", hintText.getText().toString());
                    requestServer(CardRefereeCode, Constant.CardTeamInfo, maps);
                }
                // Returning false leaves the action to the default handling as well.
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent =new Intent();
                // Puts the DataBean itself as the "result" extra, which requires it to be
                // Serializable or Parcelable.
                intent.putExtra("result",dataBeen.get(i));
                // setResult comes before finish so the caller receives it in onActivityResult.
                setResult(SearchTuiJianRenActivityCode,intent);
                finish();
            }
        });
    }

    public View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.left_image:
                    finish();
                    break;
                case R.id.cancle_text:
                    // Clears only the query; the shown results stay.
                    hintText.setText("");
                    break;
            }
        }
    };

    /**
     * Each call replaces dialog, so the handler dismisses only the latest spinner.
     */
    public void requestServer(int requestCode, String url, Map<String, String> params) {
        dialog = DialogUtils.getInstance().createLoadingDialog(SearchTuiJianRenActivity.this, "请稍等...");
        NetTools.getInstance().postRequest(requestCode, url, params, new NetTools.RequestReslut() {
            @Override
            public void onError(int requestCode) {
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String result, int requestCode) {
                Message message = handler.obtainMessage();
                message.obj = result;
                message.what = requestCode;
                handler.sendMessage(message);
            }
        });
    }
    /**
     * Built on the thread that created the activity, so the list adapter is set on the main
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result;
            JSONObject jsonObject;
            // Dismissed before the switch so any reply or error closes the spinner.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case ERROR:
                    Toast.makeText(SearchTuiJianRenActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case CardRefereeCode:
                    result = (String) msg.obj;
                    try {
                        jsonObject = new JSONObject(result);
                        // An "error" of 0 means success; any other value toasts the server's
                        // message, and malformed JSON is only logged.
                        if (jsonObject.getInt("error") == 0) {
                            Gson gson = new Gson();
                            CardTeamInfo cardTeamInfo = gson.fromJson(result, CardTeamInfo.class);
                            dataBeen = cardTeamInfo.getData();
                            // Team names are copied in dataBeen order so list positions line up
                            // with item clicks.
                            List<String> teamNames=new ArrayList<>();
                            for (int i=0;i<dataBeen.size();i++){
                                teamNames.add(dataBeen.get(i).getTeamName());
                            }
                            // A fresh adapter replaces the old one on each search.
                            arrayAdapter = new ArrayAdapter(SearchTuiJianRenActivity.this, android.R.layout.simple_list_item_1, teamNames);
                            listView.setAdapter(arrayAdapter);

                        } else {
                            Toast.makeText(SearchTuiJianRenActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
}
