/*
 * Lists repair merchants with paging, using the same request-and-handler flow as the comment list:
 * refresh and load-more set CurentPage, createParameters builds the fields, requestService posts
 * them and handler applies the parsed reply to the adapter. The title comes from an intent extra,
 * and the stored location is sent as lng/lat. Rows tag their views with the merchant or its phone
 * number, and one shared viewClick dispatches by view id to the back button, map directions, the
 * merchant detail screen or a confirm-then-call dialog. Replies are parsed with Gson into
 * MerchantList instead of going through JSONObject first.
 */
package bridaren.zibo.com.bridaren.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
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
import bridaren.zibo.com.bridaren.bean.LocationBean;
import bridaren.zibo.com.bridaren.main.bean.MerchantList;
import bridaren.zibo.com.bridaren.main.beautityrinse.GDirectionsActivity;
import bridaren.zibo.com.bridaren.main.beautityrinse.MerchantDetailActivity;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.LogUtils;
import bridaren.zibo.com.bridaren.utils.NetTools;

public class RepairListActivity extends AppCompatActivity {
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
     * Request codes double as Message.what values; ERROR (1001) is sent by onError and carries no
     * response body.
     */
    public static final int OnRefreshCode = 1004;
    public static final int OnLoadMoreCode = 1006;
    public static final int ERROR = 1001;
    /**
     * 1-based page index sent as page_index with page_size PageSize, e.g. the third load after a
     * refresh asks for page 3 of 10 rows.
     */
    public int CurentPage = 1;
    public int PageSize = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_list);
        ButterKnife.bind(this);
        // The screen title is whatever the caller put in the "title" extra.
        String title = getIntent().getStringExtra("title");
        myRecyclerViewAdapter = new MyRecyclerViewAdapter(RepairListActivity.this);
        recyclerView.setAdapter(myRecyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        leftImage.setOnClickListener(viewClick);
        titleText.setText(title);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {//刷新
            @Override
            public void onRefresh() {
                CurentPage = 1;
                createParameters(OnRefreshCode);
            }

            @Override
            public void onLoadMore() {
                CurentPage++;
                createParameters(OnLoadMoreCode);
            }
        });

        // The first load goes out as a refresh so page 1 fills the empty adapter.
        createParameters(OnRefreshCode);
    }

    public void createParameters(int code) {
        // Without a stored location both coordinates are sent as "0".
        LocationBean locationBean = BridaRenApplication.getInstance().getLocation();
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("page_index", String.valueOf(CurentPage));
        parameters.put("page_size", String.valueOf(PageSize));
        parameters.put("lng", locationBean == null ? "0" : locationBean.getLongitudeStr());
        parameters.put("lat", locationBean == null ? "0" : locationBean.getLatitudeStr());

        requestService(code, Constant.RepairList, parameters);
    }

    public void requestService(int code, String url, Map<String, String> parameters) {
        // A new loading dialog is stored for each request; handler dismisses the current one on
        // any reply.
        dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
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
                // Carries the request code as what and the raw JSON as obj, so view updates happen
                // in handler.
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
            // Dismissed for every reply, before the branch for its code runs.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            switch (msg.what) {
                case OnRefreshCode: {
                    recyclerView.refreshComplete();
                    String string = (String) msg.obj;
                    // getError and getMessage come from the Gson-mapped response; a non-zero error
                    // shows the server message as a toast.
                    MerchantList merchantList = new Gson().fromJson(string, MerchantList.class);
                    if (merchantList.getError() == 0) {
                        List<MerchantList.DataBean.RootBean> root = merchantList.getData().getRoot();
                        // Only a non-empty page replaces the list; an empty or missing root on
                        // refresh leaves the list and the load-more state as they were.
                        if (root != null && root.size() > 0) {
                            myRecyclerViewAdapter.setData(root);
                            recyclerView.setLoadingMoreEnabled(true);
                        }
                    } else {
                        Toast.makeText(RepairListActivity.this, merchantList.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case OnLoadMoreCode: {
                    recyclerView.loadMoreComplete();
                    String string = (String) msg.obj;
                    MerchantList merchantList = new Gson().fromJson(string, MerchantList.class);
                    if (merchantList.getError() == 0) {
                        List<MerchantList.DataBean.RootBean> root = merchantList.getData().getRoot();
                        if (root != null && root.size() > 0) {
                            myRecyclerViewAdapter.setDataLoadMore(root);

                        } else {
                            // An empty load-more page shows the no-more footer, and CurentPage
                            // keeps the advanced value.
                            recyclerView.setNoMore(true);
                        }
                    } else {
                        // A server error gives the page back, so the next load-more asks for the
                        // same page again.
                        CurentPage--;
                        Toast.makeText(RepairListActivity.this, merchantList.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case ERROR:
                    // The failure does not say which request it was, so both indicators are
                    // stopped.
                    Toast.makeText(RepairListActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    break;
            }

        }
    };

    /**
     * Shared by the back arrow and by each row's views; each row case reads what onBindViewHolder
     * stored in the view's tag.
     */
    public View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_image:
                    RepairListActivity.this.finish();
                    break;
                case R.id.daohang:
                    // The daohang tag is the whole merchant, so its name and coordinates are
                    // passed to the directions screen.
                    Intent intent = new Intent(RepairListActivity.this, GDirectionsActivity.class);
                    MerchantList.DataBean.RootBean merchant = (MerchantList.DataBean.RootBean) v.getTag();
                    intent.putExtra("merchantName", merchant.getName());
                    intent.putExtra("lat", merchant.getLat());
                    intent.putExtra("lng", merchant.getLng());
                    RepairListActivity.this.startActivity(intent);
                    break;
                case R.id.item_id:
                    // The row's root view reaches this case only if its id is item_id; the detail
                    // screen gets the merchant id plus the Repairinfo URL to load from.
                    Intent intent1 = new Intent(RepairListActivity.this,MerchantDetailActivity.class);
                    MerchantList.DataBean.RootBean rootBean = (MerchantList.DataBean.RootBean) v.getTag();
                    intent1.putExtra("beauty_id",rootBean.getId());
                    intent1.putExtra("url", Constant.Repairinfo);
                    RepairListActivity.this.startActivity(intent1);
                    break;
                case R.id.dianhua:
                    LogUtils.e(" 点击了电话");
                    // The dianhua tag is the phone number string, shown in the prompt and used for
                    // the tel: URI.
                    DialogUtils.getInstance().showDialog(RepairListActivity.this, "系统提示", "立刻拨打" + v.getTag(), new DialogUtils.OnCommitListener() {
                        @Override
                        public void retry() {
                            //版本判断
                            if (ActivityCompat.checkSelfPermission(RepairListActivity.this, Manifest.permission.CALL_PHONE) !=
                                    PackageManager.PERMISSION_GRANTED) {
                                if (Build.VERSION.SDK_INT >= 23) {
                                    String[] mPermissionList = new String[]{Manifest.permission.CALL_PHONE};
                                    requestPermissions(mPermissionList, 111);
                                }
                            } else {
                                Intent intent = new Intent(Intent.ACTION_CALL,
                                        Uri.parse("tel:" + v.getTag()));
                                startActivity(intent);
                            }
                        }
                    });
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
         * Starts empty so nothing is drawn before the first successful refresh.
         */
        List<MerchantList.DataBean.RootBean> listBeen = new ArrayList<>();

        /**
         * Keeps the given list rather than a copy; later load-more pages are appended into it.
         */
        public void setData(List<MerchantList.DataBean.RootBean> listBeen) {
            this.listBeen = listBeen;
            notifyDataSetChanged();
        }

        /**
         * Appends a page and redraws every row.
         */
        public void setDataLoadMore(List<MerchantList.DataBean.RootBean> listBeen) {
            this.listBeen.addAll(listBeen);
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent; RecyclerView attaches the row itself.
            View view = LayoutInflater.from(context).inflate(R.layout.beautity_rinse_item, null, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            MerchantList.DataBean.RootBean rootBean = listBeen.get(position);
            holder.merchant_name.setText(rootBean.getName());
            holder.distance.setText(rootBean.getJuli());
            holder.merchant_address.setText(rootBean.getAdd());
            // Distance and address are shown exactly as the server sends them; the thumbnail loads
            // with no placeholder.
            Glide.with(BridaRenApplication.getInstance()).load(rootBean.getThumb()).into(holder.merchant_icn);
            // Listeners and tags are set on every bind, so a recycled holder always carries the
            // current row's merchant and phone.
            holder.dianhua.setOnClickListener(viewClick);
            holder.daohang.setOnClickListener(viewClick);
            holder.daohang.setTag(rootBean);
            holder.dianhua.setTag(rootBean.getMobile());
            holder.view.setOnClickListener(viewClick);
            holder.view.setTag(rootBean);
        }

        @Override
        public int getItemCount() {
            return listBeen.size();
        }

        /**
         * Caches the row's child views once per holder; view is the row root, used as the
         * whole-row click target.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView merchant_name;
            TextView merchant_address;
            TextView distance;
            ImageView daohang, dianhua, merchant_icn;
            View view;

            public MyViewHolder(View itemView) {
                super(itemView);
                merchant_name = itemView.findViewById(R.id.merchant_name);
                merchant_address = itemView.findViewById(R.id.merchant_address);
                distance = itemView.findViewById(R.id.distance);
                view = itemView;
                daohang = itemView.findViewById(R.id.daohang);
                dianhua = itemView.findViewById(R.id.dianhua);
                merchant_icn = itemView.findViewById(R.id.merchant_icn);
            }
        }
    }
}
