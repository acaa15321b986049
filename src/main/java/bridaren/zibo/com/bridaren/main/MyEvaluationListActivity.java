/*
 * Shows the signed-in user's own comments as a paged list. onCreate wires an XRecyclerView whose
 * pull-to-refresh resets the page to 1 and whose load-more advances it; both go through
 * createParameters, which builds the POST fields, and requestService, which sends them through
 * NetTools and forwards each reply to handler as a Message whose what is the request code. The
 * handler dismisses the loading dialog, parses the JSON and either replaces or appends to the
 * adapter's list. CurentPage is shared state: it is advanced before a load-more and stepped back
 * when that load fails. The adapter draws every row from the userInfo extra plus the per-comment
 * shop, star and text fields.
 */
package bridaren.zibo.com.bridaren.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.main.bean.EvaluationList;
import bridaren.zibo.com.bridaren.my.bean.UserInfo;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONException;
import org.json.JSONObject;

public class MyEvaluationListActivity extends AppCompatActivity {


    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerView;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.title_text)
    TextView titleText;
    MyRecyclerViewAdapter myRecyclerViewAdapter;
    Dialog dialog;
    /**
     * The request codes double as Message.what values, so handler can tell which request a reply
     * answers; ERROR (1001) marks a network failure and carries no body.
     */
    public static final int OnRefreshCode = 1004;
    public static final int OnLoadMoreCode = 1006;
    public static final int EvaluationStoreListActivityCode = 1007;
    public static final int ERROR = 1001;
    /**
     * 1-based page index sent as page_index: refresh sets it to 1 and load-more raises it before
     * sending, e.g. two load-mores after a refresh request page 3.
     */
    public int CurentPage = 1;
    public int PageSize = 10;
    /**
     * Taken from the "userInfo" intent extra in onCreate; onBindViewHolder reads its avatar and
     * phone for every row, so rows can only be bound while it is non-null.
     */
    UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_evaluation_list);
        ButterKnife.bind(this);
        // The adapter starts with an empty list, so nothing is drawn until the first successful
        // reply.
        myRecyclerViewAdapter = new MyRecyclerViewAdapter(MyEvaluationListActivity.this);
        recyclerView.setAdapter(myRecyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        leftImage.setOnClickListener(viewClick);
        titleText.setText("我的评论");
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from the first page, and its reply replaces the whole
                // list.
                CurentPage = 1;
                createParameters(OnRefreshCode);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; the error paths below give it back if
                // the load fails.
                CurentPage++;
                createParameters(OnLoadMoreCode);
            }
        });
        userInfo = getIntent().getParcelableExtra("userInfo");
        // The first load goes out as a refresh, so page 1 fills the empty adapter through setData.
        createParameters(OnRefreshCode);
    }

    /**
     * Returns without any request, dialog or list change when there is no stored login result,
     * because token and logincode are read from it. The page is sent as page_index, and PageSize
     * is sent under the key CurentPage.
     */
    public void createParameters(int code) {
        if(BridaRenApplication.getInstance().getResultBean() == null){
            return;
        }
        Map<String, String> parameters = new HashMap<>();
        parameters.put("page_index", String.valueOf(CurentPage));
        parameters.put("CurentPage", String.valueOf(PageSize));
        parameters.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
        parameters.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
        requestService(code, Constant.CommentsList, parameters);
    }

    public void requestService(int code, String url, Map<String, String> parameters) {
        // Each request stores a new loading dialog in the shared field; handler dismisses
        // whichever one the field holds when any reply arrives.
        dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        // The callbacks do not touch views; they hand the result to handler, which was created
        // along with the activity and does the view work on its thread.
        NetTools.getInstance().postRequest(code, url, parameters, new NetTools.RequestReslut() {
            @Override
            public void onError(int code) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (code == OnLoadMoreCode) {
                    CurentPage--;
                }
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String msg, int code) {
                // what carries the request code and obj the raw response string, which handler
                // casts back to String.
                Message message = handler.obtainMessage();
                message.obj = msg;
                message.what = code;
                handler.sendMessage(message);
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before the switch so the dialog closes for every reply, including an
            // unrecognised what.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            switch (msg.what) {
                case OnRefreshCode: {
                    // The refresh spinner is stopped first, so it also stops when parsing throws
                    // below.
                    recyclerView.refreshComplete();
                    String string = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(string);

                        // getInt throws JSONException when "error" is missing or not a number; for
                        // a refresh that exception is swallowed and the list stays as it was.
                        int error = jsonObject.getInt("error");
                        if (error == 0) {
                            EvaluationList list = new Gson().fromJson(string, EvaluationList.class);
                            // A non-empty root replaces the list and re-enables load-more; an
                            // empty page 1 marks the list as having no more, e.g. a user with no
                            // comments.
                            if (list != null && list.getData().getRoot().size() > 0) {
                                // setData keeps this parsed list itself, so later load-more pages
                                // are appended into it.
                                myRecyclerViewAdapter.setData(list.getData().getRoot());
                                recyclerView.setLoadingMoreEnabled(true);
                            } else {
                                recyclerView.setNoMore(true);
                            }
                        } else {
                            String message = jsonObject.getString("message");
                            Toast.makeText(MyEvaluationListActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {

                    }
                }
                break;
                case OnLoadMoreCode: {
                    // Load-more completes before parsing, mirroring the refresh branch.
                    recyclerView.loadMoreComplete();
                    String string = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(string);

                        int error = jsonObject.getInt("error");
                        if (error == 0) {
                            EvaluationList list = new Gson().fromJson(string, EvaluationList.class);
                            if (list != null && list.getData().getRoot().size() > 0) {
                                myRecyclerViewAdapter.setDataLoadMore(list.getData().getRoot());
                                recyclerView.setLoadingMoreEnabled(true);
                            } else {
                                // An empty page both disables load-more and shows the no-more
                                // footer; CurentPage stays advanced in this case.
                                recyclerView.setLoadingMoreEnabled(false);
                                recyclerView.setNoMore(true);
                            }
                        } else {
                            String message = jsonObject.getString("message");
                            // A non-zero error gives the page back, so after a failed page 3 the
                            // next load-more asks for 3 again.
                            CurentPage--;
                            Toast.makeText(MyEvaluationListActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // Unparsable JSON also gives the page back, but shows no message.
                        CurentPage--;
                    }
                }
                break;
                // The ERROR message does not say which request failed, so both the refresh and
                // load-more indicators are stopped.
                case ERROR:
                    Toast.makeText(MyEvaluationListActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    break;
            }

        }
    };

    /**
     * Only the back arrow is handled; it closes the screen.
     */
    public View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_image:
                    MyEvaluationListActivity.this.finish();
                    break;

            }
        }
    };

    public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.MyViewHolder> {
        public MyRecyclerViewAdapter(Context context) {
            this.context = context;
        }

        Context context;
        /**
         * Starts as an empty list so getItemCount returns 0 before any data arrives.
         */
        List<EvaluationList.DataBean.RootBean> listBeen = new ArrayList<>();

        /**
         * Keeps the caller's list reference instead of copying it, and redraws all rows.
         */
        public void setData(List<EvaluationList.DataBean.RootBean> listBeen) {
            this.listBeen = listBeen;
            notifyDataSetChanged();
        }

        /**
         * Appends to whatever list setData last stored, then redraws every row.
         */
        public void setDataLoadMore(List<EvaluationList.DataBean.RootBean> listBeen) {
            this.listBeen.addAll(listBeen);
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the row is not attached here; RecyclerView adds it.
            View view = LayoutInflater.from(context).inflate(R.layout.my_evaluation_list, null, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            EvaluationList.DataBean.RootBean rootBean = listBeen.get(position);

            // The avatar and phone number come from userInfo, so every row shows the same user;
            // the shop image shows a placeholder while loading.
            Glide.with(BridaRenApplication.getInstance()).load(userInfo.getData().getFace()).placeholder(R.drawable.group1918).into(holder.profile_image);
            Glide.with(BridaRenApplication.getInstance()).load(rootBean.getShopthumb()).placeholder(R.drawable.group1918).into(holder.store_icon);
            holder.user_phone_number.setText(userInfo.getData().getMobile_phone());
            // The star string must parse as an integer or Integer.valueOf throws; e.g. "4" sets
            // progress 4 and the label 好. Values outside 1–5 set no label, so a recycled holder
            // keeps its earlier text.
            int star = Integer.valueOf(rootBean.getStar());
            holder.ratingBar.setProgress(star);
            switch (star) {
                case 1:
                    holder.stars_text.setText("非常差");
                    break;
                case 2:
                    holder.stars_text.setText("差");
                    break;
                case 3:
                    holder.stars_text.setText("一般");
                    break;
                case 4:
                    holder.stars_text.setText("好");
                    break;
                case 5:
                    holder.stars_text.setText("非常好");
                    break;
            }
            holder.time.setText(rootBean.getCreate_time());
            holder.store_name.setText(rootBean.getShopname());
            holder.evaluation_text.setText(rootBean.getContent());
        }

        @Override
        public int getItemCount() {
            return listBeen.size();
        }

        /**
         * Looks up each row's child views once, when the holder is created, so binding only sets
         * values.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView store_icon;
            TextView store_name;
            ImageView profile_image;
            MaterialRatingBar ratingBar;
            View view;
            TextView user_phone_number;
            TextView time;
            TextView stars_text;
            TextView evaluation_text;

            public MyViewHolder(View itemView) {
                super(itemView);
                store_icon = itemView.findViewById(R.id.store_icon);
                store_name = itemView.findViewById(R.id.store_name);
                profile_image = itemView.findViewById(R.id.profile_image);
                ratingBar = itemView.findViewById(R.id.evaluation_stars);
                view = itemView;
                user_phone_number = itemView.findViewById(R.id.user_phone_number);
                time = itemView.findViewById(R.id.time);
                stars_text = itemView.findViewById(R.id.stars_text);
                evaluation_text = itemView.findViewById(R.id.evaluation_text);
            }
        }
    }
}
