/*
 * Shows one news item fetched by id and lets the user add a like to it. onCreate reads the "id"
 * extra and requests the content with ContentCode, and a tap on the like view requests the credit
 * endpoint with NewsCreditCode, both through requestService. requestService posts through NetTools
 * and hands each reply to the handler with the request code as message.what, or ERROR on failure,
 * so every view update happens in handleMessage. One loading dialog is shared by all requests and
 * dismissed on each reply.
 */
package bridaren.zibo.com.bridaren.main.newspackage;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.main.newspackage.bean.NewsInfo;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.NetTools;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailsActivity extends AppCompatActivity {

    /**
     * These codes go out as NetTools request codes and come back as message.what, so the three
     * values must stay distinct for the switch to route replies.
     */
    public static final int ERROR = 1001;
    public static final int ContentCode = 1002;
    public static final int NewsCreditCode = 1003;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.news_title)
    TextView newsTitle;
    @BindView(R.id.browse)
    TextView browse;
    @BindView(R.id.like)
    TextView like;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.dianzan)
    TextView dianzan;
    @BindView(R.id.right_text)
    TextView rightText;
    Dialog dialog;
    /**
     * News id from the launching intent, sent again as the "id" parameter of the like request.
     */
    String id;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (message.what) {
                case ERROR:
                    Toast.makeText(NewsDetailsActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case ContentCode:
                    String obj = (String) message.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(obj);
                        // An "error" of 0 marks success; any other value shows the server's
                        // "message" text instead of filling the views.
                        if (jsonObject.getInt("error") == 0) {
                            NewsInfo newsInfo = new Gson().fromJson(obj, NewsInfo.class);
                            newsTitle.setText(newsInfo.getData().getTitle());
                            browse.setText(newsInfo.getData().getClick() + "浏览");
                            like.setText(newsInfo.getData().getCredit() + "赞");
                            // dianzan holds only the bare credit number, because the like reply
                            // later parses this text as an integer.
                            dianzan.setText(newsInfo.getData().getCredit());
                            time.setText("发布时间：" + newsInfo.getData().getCreatetime());
                            // The content is an HTML fragment loaded with no base URL, so relative
                            // links inside it have nothing to resolve against.
                            webView.loadDataWithBaseURL(null, newsInfo.getData().getContent(), "text/html", "UTF-8", null);

                        } else {
                            Toast.makeText(NewsDetailsActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case NewsCreditCode:
                    String obj3 = (String) message.obj;

                    try {
                        JSONObject jsonObject = new JSONObject(obj3);
                        if (jsonObject.getInt("error") == 0) {
                            // Integer.valueOf(...) + 1 is added before the string is appended, so
                            // a dianzan of "5" gives "6赞"; this reads dianzan before the next line
                            // changes it.
                            like.setText(Integer.valueOf(dianzan.getText().toString()) + 1 + "赞");
                            // The text must parse as an integer: "5" becomes "6". A non-numeric
                            // value throws NumberFormatException, which the JSONException catch
                            // does not handle.
                            dianzan.setText(String.valueOf(Integer.valueOf(dianzan.getText().toString()) + 1));
                            dianzan.setBackgroundResource(R.drawable.zan_hei);
                        } else {
                            Toast.makeText(NewsDetailsActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    public View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.left_image:
                    finish();
                    break;

                case R.id.dianzan:
                    Map<String, String> params2 = new HashMap<>();
                    params2.put("id", id);
                    requestService(NewsCreditCode, Constant.NewsCredit, params2);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        ButterKnife.bind(this);
        leftImage.setOnClickListener(viewClick);
        // JavaScript is enabled so scripts embedded in the loaded HTML content can run.
        webView.getSettings().setJavaScriptEnabled(true);
        titleText.setText("新闻详情");
        id = getIntent().getStringExtra("id");
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        requestService(ContentCode, Constant.NewsInfo, params);
        dianzan.setOnClickListener(viewClick);
    }

    public void requestService(final int code, String url, Map<String, String> params) {
        // The first call only creates the dialog through DialogUtils; later calls show it again
        // once a previous reply has dismissed it.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        } else if (dialog == null) {
            dialog = DialogUtils.getInstance().createLoadingDialog(NewsDetailsActivity.this, "请稍等...");
        }

        NetTools.getInstance().postRequest(code, url, params, new NetTools.RequestReslut() {
            @Override
            public void onResponse(String obj, int REQUESTCODE) {
                // The code NetTools passes back becomes message.what, which selects the handler
                // branch.
                Message message = handler.obtainMessage();
                message.obj = obj;
                message.what = REQUESTCODE;
                handler.sendMessage(message);
            }

            @Override
            public void onError(int REQUESTCODE) {
                // The request code is dropped here, so the handler cannot tell whether the content
                // or the like request failed.
                handler.sendEmptyMessage(ERROR);
            }

        });
    }
}
