/*
 * Shows a paged list of nearby shops, lets the user tick one, then returns its id and name to the
 * caller. Pages are fetched by createParameters and requestService, whose callbacks post to
 * handler. A refresh replaces the adapter's list and a load-more appends to it, with CurentPage
 * tracking the last page asked for. Tapping a row stores it as the single selection in clickMap
 * and redraws the check marks. The right title text sends the selection back with result code
 * EvaluationStoreListActivityCode before finishing.
 */
package bridaren.zibo.com.bridaren.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import bridaren.zibo.com.bridaren.bean.LocationBean;
import bridaren.zibo.com.bridaren.main.bean.MerchantList;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;

public class EvaluationStoreListActivity extends AppCompatActivity {

    public static final int ERROR = 1001;

    /**
     * Request code that also comes back as the message what value, telling the handler to replace
     * the list.
     */
    public static final int OnRefreshCode = 1004;

    /**
     * Request code for the next page, telling the handler to append rather than replace.
     */
    public static final int OnLoadMoreCode = 1006;
    /**
     * Result code the caller compares against before accepting a selection.
     */
    public static final int EvaluationStoreListActivityCode = 1007;
    /**
     * One-based index of the page most recently requested.
     */
    public int CurentPage = 1;
    public int PageSize = 10;


    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerView;


    MyRecyclerViewAdapter myRecyclerViewAdapter;
    Dialog dialog;

    /**
     * Only the key true is used, so the map holds at most one entry: the currently checked shop.
     */
    Map<Boolean, MerchantList.DataBean.RootBean> clickMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_list);
        ButterKnife.bind(this);
        rightText.setText("完成");
        rightText.setVisibility(View.VISIBLE);
        myRecyclerViewAdapter = new MyRecyclerViewAdapter(this);
        recyclerView.setAdapter(myRecyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        leftImage.setOnClickListener(viewClick);
        rightText.setOnClickListener(viewClick);
        titleText.setText("选择门店");



        // Refresh resets to the first page, and load-more bumps the page before asking. Example:
        // after pages 1 and 2, load-more requests page 3.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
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
        // The initial load runs as a refresh, so its response replaces the empty list.
        createParameters(OnRefreshCode);
    }

    /**
     * 获取商家列表的数据
     */
    public void createParameters(int code) {
        LocationBean location = BridaRenApplication.getInstance().getLocation();
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("page_index", String.valueOf(CurentPage));
        stringStringMap.put("page_size", String.valueOf(PageSize));
        // Without a known location, 0 is sent for both coordinates.
        stringStringMap.put("lng", location == null ? "0" : location.getLongitudeStr());
        stringStringMap.put("lat", location == null ? "0" : location.getLatitudeStr());
        requestService(code, Constant.BeautyList, stringStringMap);
    }


    public void requestService(final int requestcode, String url, Map<String, String> map) {
        // Each request replaces the dialog reference; the handler dismisses the latest one.
        dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        NetTools.getInstance().postRequest(requestcode, url, map, new NetTools.RequestReslut() {
            @Override
            public void onError(int type) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (type == OnLoadMoreCode) {
                    CurentPage--;
                }
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String data, int type) {
                // Success and failure both go through the handler, so view updates happen on its
                // thread.
                Message message = handler.obtainMessage();
                message.obj = data;
                message.what = type;
                handler.sendMessage(message);
            }
        });
    }


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case ERROR:
                    Toast.makeText(EvaluationStoreListActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    // Both the refresh and load-more indicators are stopped, because the failure
                    // message does not say which request failed.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    break;
                case OnRefreshCode:
                    recyclerView.refreshComplete();
                    String result = (String) msg.obj;
                    Gson gson = new Gson();
                    MerchantList merchantList = gson.fromJson(result, MerchantList.class);
                    if (merchantList.getError() == 0) {
                        List<MerchantList.DataBean.RootBean> root = merchantList.getData().getRoot();
                        // An empty first page leaves the old list shown and does not enable
                        // load-more.
                        if (root != null && root.size() > 0) {
                            myRecyclerViewAdapter.setData(root);
                            // Load-more is turned on only after a refresh returns rows.
                            recyclerView.setLoadingMoreEnabled(true);
                        }
                    } else {
                        Toast.makeText(EvaluationStoreListActivity.this, merchantList.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    break;
                //加载下一页
                case OnLoadMoreCode:
                    recyclerView.loadMoreComplete();
                    String resultLoadMore = (String) msg.obj;
                    Gson gosnLoadMore = new Gson();
                    MerchantList merchantListLoadMore = gosnLoadMore.fromJson(resultLoadMore, MerchantList.class);
                    if (merchantListLoadMore.getError() == 0) {
                        List<MerchantList.DataBean.RootBean> root = merchantListLoadMore.getData().getRoot();
                        if (root != null && root.size() > 0) {
                            // Appends into the list held since the last setData.
                            myRecyclerViewAdapter.setDataLoadMore(root);
                        } else {
                            // An empty page ends paging. A failed page gives CurentPage back.
                            recyclerView.setNoMore(true);
                        }
                    } else {
                        // Unlike the empty-page case, a server error does not mark the end, so
                        // paging stays open and the same page can be asked for again.
                        CurentPage--;
                        Toast.makeText(EvaluationStoreListActivity.this, merchantListLoadMore.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * Adapter over listBeen. The checked flag lives on each RootBean, so it survives rebinding and
     * scrolling.
     */
    public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.MyViewHolder> {
        List<MerchantList.DataBean.RootBean> listBeen = new ArrayList<>();

        Context context;

        public MyRecyclerViewAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<MerchantList.DataBean.RootBean> rootBeen) {
            // Keeps the passed list itself, so later load-more appends go into that same list.
            this.listBeen = rootBeen;
            notifyDataSetChanged();
        }

        public void setDataLoadMore(List<MerchantList.DataBean.RootBean> rootBeen) {
            this.listBeen.addAll(rootBeen);
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.choose_merchant_list, null, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final MerchantList.DataBean.RootBean rootBean = listBeen.get(position);
            holder.merchant_name.setText(rootBean.getName());
            holder.distance.setText(rootBean.getJuli() + "km");
            holder.merchant_address.setText(rootBean.getAdd());
            Glide.with(BridaRenApplication.getInstance())
                    .load(rootBean.getThumb())
                    .into(holder.merchant_icn);
            // Clears the check on the previous selection, marks this row, records it, then redraws
            // all rows. Example: tapping A then B leaves only B checked and stored in clickMap.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickMap.containsKey(true)){
                        clickMap.get(true).setCheck(false);
                    }
                    rootBean.setCheck(true);
                    clickMap.put(true,rootBean);
                    notifyDataSetChanged();
                }
            });
            // Both branches set an image because holders are reused across rows.
            if (rootBean.isCheck()){
                holder.checkIcon.setImageResource(R.drawable.ic_action_mark_pigeon_check);
            }else {
                holder.checkIcon.setImageResource(R.drawable.ic_action_mark_pigeon_nomal);
            }

            holder.merchant_name.setTag(rootBean.getId());
        }

        @Override
        public int getItemCount() {
            return listBeen.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView merchant_name, merchant_address, distance;
            ImageView merchant_icn;
            View view;
            ImageView checkIcon;


            public MyViewHolder(View itemView) {
                super(itemView);
                merchant_name = (TextView) itemView.findViewById(R.id.merchant_name);
                merchant_address = (TextView) itemView.findViewById(R.id.merchant_address);
                distance = (TextView) itemView.findViewById(R.id.distance);
                this.view = itemView;
                merchant_icn = (ImageView) itemView.findViewById(R.id.merchant_icn);
                checkIcon = (ImageView) itemView.findViewById(R.id.check_icon);
            }
        }
    }

    /**
     * Back closes without a result; the right text returns the selection if there is one.
     */
    public View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_image:
                    finish();
                    break;
                case R.id.right_text:
                    // With nothing ticked, no result is set, and the caller receives a cancelled
                    // result.
                    if (clickMap.containsKey(true)){
                        MerchantList.DataBean.RootBean rootBean = clickMap.get(true);
                        Intent intent = new Intent();
                        // Id and name are joined with an empty string so they travel as string
                        // extras, which EvaluationActivity reads as shopid and shopName.
                        intent.putExtra("shopid",rootBean.getId()+"");
                        intent.putExtra("shopName",rootBean.getName()+"");
                        setResult(EvaluationStoreListActivityCode,intent);
                    }
                    finish();
                    break;
            }

        }
    };
}
