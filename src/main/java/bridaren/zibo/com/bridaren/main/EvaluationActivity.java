/*
 * Lets the user pick a shop, set a star rating and write text, then posts the review to the
 * server. The store picker is a second activity started for a result. The shop id it returns goes
 * into the store name view's tag, and only then does the release button get its click listener.
 * Submitting builds a parameter map in createParameters and sends it through requestService. The
 * network callbacks forward their outcome as Message objects to handler, which dismisses the
 * loading dialog, shows a toast and closes the screen on success. The rating listener keeps
 * EVALUATION_NUMBER in step with the bar, so the star value sent is the last one chosen.
 */
package bridaren.zibo.com.bridaren.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.my.bean.UserInfo;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.LogUtils;
import bridaren.zibo.com.bridaren.utils.NetTools;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationActivity extends AppCompatActivity {
    /**
     * Message what value for a failed request; the handler shows a generic failure toast for it.
     */
    public static final int ERROR = 1001;


    /**
     * Request code passed to NetTools for the review post, and matched by the handler's switch
     * when it comes back as the message what value.
     */
    public static final int CommitCode = 1002;
    @BindView(R.id.store_name)
    TextView storeName;
    @BindView(R.id.choose_store_list)
    RelativeLayout chooseStoreList;
    @BindView(R.id.release_button)
    Button releaseButton;
    @BindView(R.id.evaluation_content)
    EditText evaluationContent;
    @BindView(R.id.material_ratingbar)
    MaterialRatingBar materialRatingbar;
    @BindView(R.id.title_evaluate)
    TextView titleEvaluate;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.right_text)
    TextView rightText;
    /**
     * Loading dialog of the latest request; the handler dismisses it when any message arrives.
     */
    Dialog dialog;
    /**
     * Request code for the store picker, checked again in onActivityResult.
     */
    private int ReturnEvaluationListCode = 100;
    /**
     * Star count sent with the review. It starts at 5 to match the bar's default and is
     * overwritten by the rating listener.
     */
    private int EVALUATION_NUMBER = 5;


    /**
     * Shared click handler for the back, store picker, release and my-reviews views, dispatching
     * on view id.
     */
    public View.OnClickListener viewOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_image:
                    finish();
                    break;
                case R.id.choose_store_list:
                    Intent intent = new Intent(EvaluationActivity.this, EvaluationStoreListActivity.class);
                    startActivityForResult(intent, ReturnEvaluationListCode);
                    break;
                case R.id.release_button:
                    //检查门店是否选择
                    Object tag = storeName.getTag();
                    // The tag holds the shop id set in onActivityResult. Without a picked shop it
                    // stays null, and the user gets a prompt instead of a request.
                    if (tag != null) {
                        createParameters(CommitCode, (String) tag);
                    } else {
                        Toast.makeText(EvaluationActivity.this, "请先选择门店", Toast.LENGTH_SHORT).show();
                    }
                    break;
                //我的评论
                case R.id.right_text:
                    Intent intent1 = new Intent(EvaluationActivity.this, MyEvaluationListActivity.class);
                    // Forwards the UserInfo this screen was started with to the review list
                    // screen.
                    intent1.putExtra("userInfo", (UserInfo) getIntent().getParcelableExtra("userInfo"));
                    startActivity(intent1);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_list);
        ButterKnife.bind(this);
        //默认评分五星
        materialRatingbar.setProgress(5);

        // The release button gets no listener here, so it does nothing until a shop comes back
        // from the picker.
        leftImage.setOnClickListener(viewOnclick);
        titleText.setText("发表评价");
        rightText.setText("我的评论");
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(viewOnclick);
        chooseStoreList.setOnClickListener(viewOnclick);


        //星星的监听事件
        materialRatingbar.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                LogUtils.e("rating:" + rating);
                // The cast truncates, so a rating of 3.5 would be sent as 3. The label below
                // changes only on the exact whole values 1 to 5 and otherwise keeps its previous
                // text.
                EVALUATION_NUMBER = (int) rating;

                if (rating == 1.0f) {
                    titleEvaluate.setText("非常差");
                } else if (rating == 2.0f) {
                    titleEvaluate.setText("差");
                } else if (rating == 3.0f) {
                    titleEvaluate.setText("一般");
                } else if (rating == 4.0f) {
                    titleEvaluate.setText("好");
                } else if (rating == 5.0f) {
                    titleEvaluate.setText("非常好");
                }
            }
        });
    }





    /**
     * Created during activity construction, so it handles messages on the main thread; the network
     * callbacks post here before any view is touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dismiss comes before the switch, so the dialog closes on failure and on success
            // alike.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case ERROR:
                    Toast.makeText(EvaluationActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    break;
                case CommitCode:
                    String result = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // An error field of 0 means the review was accepted, and the screen
                        // closes. Any other value shows the server's message and keeps the form
                        // for another try. A missing error key throws and is caught below without
                        // a toast.
                        if (jsonObject.getInt("error")==0){
                            Toast.makeText(EvaluationActivity.this, "评价已提交", Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            Toast.makeText(EvaluationActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A malformed response only prints the stack trace; the dialog is already
                        // closed and the form stays as it is.
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };


    /**
     * 提交评价
     */
    public void createParameters(int code, String shopId ) {
        // Example: shop "12", empty text and the default rating give shopId=12, an empty content
        // and star=5, plus the session token and login code from the application's stored login
        // result.
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("shopId", shopId);
        stringStringMap.put("content", evaluationContent.getText().toString());
        stringStringMap.put("star", String.valueOf(EVALUATION_NUMBER));
        stringStringMap.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
        stringStringMap.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
        requestService(code, Constant.AddComments, stringStringMap);
    }


    public void requestService(final int requestcode, String url, Map<String, String> map) {
        // The dialog reference is replaced on each call, so the handler only dismisses the newest
        // one.
        dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        NetTools.getInstance().postRequest(requestcode, url, map, new NetTools.RequestReslut() {
            @Override
            public void onError(int type) {
                // The failure type is ignored; every error maps to the same message.
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String data, int type) {
                Message message = handler.obtainMessage();
                message.obj = data;
                // The response type becomes the message what, so the handler's switch keys on the
                // code NetTools reports.
                message.what = type;
                handler.sendMessage(message);
            }
        });
    }

    //接收到一个shopId
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's own result code 1007 is accepted. Leaving the picker without a
        // selection sets no result, so this block is skipped.
        if (requestCode == ReturnEvaluationListCode && resultCode == EvaluationStoreListActivity.EvaluationStoreListActivityCode) {
            if (data != null) {
                String shopid = data.getStringExtra("shopid");
                String shopName = data.getStringExtra("shopName");
                storeName.setText(shopName);
                storeName.setTag(shopid);
                //解锁点击事件
                releaseButton.setOnClickListener(viewOnclick);
                releaseButton.setBackgroundColor(getResources().getColor(R.color.blue_table));
            }
        }
    }
}
