/*
 * Shows a paged list of merchants fetched by POST and lets the user pick one, then returns its id
 * and name to the caller. onCreate reads the request URL and filters from the launching intent,
 * sets up the list and starts the first refresh. createParameters builds the form from the shared
 * page counter and the app's current location, and requestService posts it through NetTools. Both
 * network callbacks only post to the handler, which parses the JSON and either replaces or appends
 * the adapter's rows, chosen by the request code in Message.what. The chosen merchant lives in
 * clickMap, which the row clicks and the done button share.
 */
package bridaren.zibo.com.bridaren.main.subscribemaintain;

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
import android.text.TextUtils;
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
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.LogUtils;
import bridaren.zibo.com.bridaren.utils.NetTools;

public class ChooseMerchantListActivity extends AppCompatActivity {
    /**
     * Request code for a first-page load; it comes back as Message.what, so the handler replaces
     * the list.
     */
    public static final int OnRefreshCode = 1004;
    /**
     * Id from the intent, sent as both typeid and diyid in every request.
     */
    String diyid;
    /**
     * Message.what for a failed request; the code of the request that failed is carried in arg1.
     */
    public static final int ERROR = 1001;
    /**
     * Request code for the next page; its rows are appended to the list.
     */
    public static final int OnLoadMoreCode = 1006;
    /**
     * Result code set on the returned intent, only when a merchant was chosen.
     */
    public static final int ChooseMerchantListActivityResult = 1007;
    /**
     * Optional area filter from the intent; it is sent as areaid only when non-empty and is echoed
     * back in the result.
     */
    public String cityid;
    public String url;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerView;
    MyRecyclerViewAdapter myRecyclerViewAdapter;
    /**
     * 1-based page index sent as page_index; reset to 1 on refresh, raised by one on load-more and
     * lowered again when that page fails.
     */
    public int CurentPage = 1;
    public int PageSize = 10;
    /**
     * Holds the loading dialog from the most recent request; the handler dismisses it on every
     * message.
     */
    Dialog dialog;
    /**
     * Has at most one entry, under the key true: the checked merchant. A row click replaces it and
     * the done button reads it.
     */
    Map<Boolean,MerchantList.DataBean.RootBean> clickMap = new HashMap<>();
    /**
     * Built during activity construction, so it runs on the main thread and every UI change from a
     * network result happens here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case ERROR:
                    Toast.makeText(ChooseMerchantListActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    // Both the refresh and the load-more indicators are stopped. A failed
                    // load-more (arg1 is the request code) gives its page back, so the next
                    // load-more asks for it again.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    if (msg.arg1 == OnLoadMoreCode) {
                        CurentPage -= 1;
                    }
                    break;
                case OnRefreshCode:
                    recyclerView.refreshComplete();
                    String obj = (String) msg.obj;
                    // An error field of 0 means success; any other value keeps the current rows
                    // and shows the server's message.
                    MerchantList reslut = new Gson().fromJson(obj, MerchantList.class);
                    if (reslut.getError() == 0) {//返回成功
                        List<MerchantList.DataBean.RootBean> root = reslut.getData().getRoot();
                        // A non-empty first page replaces the adapter's list and turns on
                        // load-more; an empty one leaves the old rows and the load-more setting as
                        // they were.
                        if (root != null && root.size() > 0) {
                            myRecyclerViewAdapter.setData(root);
                            recyclerView.setLoadingMoreEnabled(true);//开启加载更多
                        }
                    } else {
                        Toast.makeText(ChooseMerchantListActivity.this, reslut.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case OnLoadMoreCode:
                    recyclerView.loadMoreComplete();
                    String obj1 = (String) msg.obj;
                    MerchantList reslut1 = new Gson().fromJson(obj1, MerchantList.class);
                    if (reslut1.getError() == 0) {//返回成功
                        List<MerchantList.DataBean.RootBean> root = reslut1.getData().getRoot();
                        // A non-empty page is appended. An empty page marks the end, so setNoMore
                        // stops further load-more; the page counter keeps its raised value.
                        if (root != null && root.size() > 0) {
                            myRecyclerViewAdapter.setDataLoadMore(root);
                        } else {
                            recyclerView.setNoMore(true);
                        }
                    } else {
                        // A server error undoes the page step just as a network error does.
                        // Example: on page 2, load-more sends 3, the error sets the counter back
                        // to 2, and the next load-more asks for 3 again.
                        CurentPage -= 1;
                        Toast.makeText(ChooseMerchantListActivity.this, reslut1.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
    /**
     * Optional filter from the intent, sent only when non-empty.
     */
    public String serviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_list);
        ButterKnife.bind(this);
        // Every request setting comes from the launching intent: title, the POST url, cityid,
        // serviceType and diyid.
        String title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        cityid = getIntent().getStringExtra("cityid");
        serviceType = getIntent().getStringExtra("serviceType");
        LogUtils.e("cityid--》" + cityid);
        rightText.setText("完成");
        diyid = getIntent().getStringExtra("diyid");
        rightText.setVisibility(View.VISIBLE);
        // The adapter is set before any request is made, so the handler always has one to fill.
        myRecyclerViewAdapter = new MyRecyclerViewAdapter(this);
        recyclerView.setAdapter(myRecyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        leftImage.setOnClickListener(viewClick);
        rightText.setOnClickListener(viewClick);
        titleText.setText(title);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always starts again from page 1, and its response replaces the
                // list.
                CurentPage = 1;
                createParameters(OnRefreshCode);
            }

            @Override
            public void onLoadMore() {
                // The page number is advanced before the request, so createParameters sends the
                // next page. The handler takes it back if that page fails.
                CurentPage += 1;
                createParameters(OnLoadMoreCode);
            }
        });
        // The first load takes the refresh path, so a non-empty first page fills the empty list
        // and turns on load-more.
        createParameters(OnRefreshCode);
    }

    /**
     * Reads CurentPage when it runs, so callers set the page first; code is passed through
     * unchanged and tags the response.
     */
    public void createParameters(int code) {
        LocationBean location = BridaRenApplication.getInstance().getLocation();
        Map<String, String> parameter = new HashMap<>();
        parameter.put("page_index", String.valueOf(CurentPage));
        parameter.put("page_size", String.valueOf(PageSize));
        // With no known location, lng and lat are both sent as the string 0.
        parameter.put("lng", location == null ? "0" : location.getLongitudeStr());
        parameter.put("lat", location == null ? "0" : location.getLatitudeStr());
        if (!TextUtils.isEmpty(cityid)) {
            parameter.put("areaid", cityid);
        }
        parameter.put("typeid", diyid); //店铺类型id
        parameter.put("diyid", diyid); //菜单id
        if (!TextUtils.isEmpty(serviceType)) {
            parameter.put("serviceType", serviceType);
        }
        requestService(code, url, parameter);
    }

    /**
     * Shows a loading dialog and then posts the form. Neither callback touches a view; both only
     * send a message to the handler.
     */
    public void requestService(final int code, String url, Map<String, String> parameter) {
        dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        NetTools.getInstance().postRequest(code, url, parameter, new NetTools.RequestReslut() {
            @Override
            public void onError(int code) {
                // The request code goes into arg1 so the handler can lower the page counter after
                // a failed load-more.
                handler.obtainMessage(ERROR, code, 0).sendToTarget();
            }

            @Override
            public void onResponse(String result, int code) {
                // what carries the request code, which selects the refresh or the load-more branch
                // in the handler.
                Message message = handler.obtainMessage();
                message.obj = result;
                message.what = code;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Back closes with no result. Done returns cityid, shopid and shopName under
     * ChooseMerchantListActivityResult when a merchant is checked, and otherwise just closes.
     */
    public View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_image:
                    finish();
                    break;
                case R.id.right_text://完成
                    if (clickMap.containsKey(true)){
                        MerchantList.DataBean.RootBean bean = clickMap.get(true);
                        Intent intent = new Intent();
                        intent.putExtra("cityid", cityid);
                        // Concatenating with an empty string turns the id and name into strings;
                        // for example, an id of 12 goes out as "12".
                        intent.putExtra("shopid", ""+bean.getId());
                        intent.putExtra("shopName", ""+bean.getName());
                        setResult(ChooseMerchantListActivityResult, intent);
                    }
                    finish();
                    break;
            }
        }
    };

    /**
     * Owns the row list: setData swaps in the response list and setDataLoadMore appends to it.
     */
    public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.MyViewHolder> {
        Context context;
        List<MerchantList.DataBean.RootBean> listBeen = new ArrayList<>();

        public MyRecyclerViewAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<MerchantList.DataBean.RootBean> listBeen) {
            this.listBeen = listBeen;
            notifyDataSetChanged();
        }

        /**
         * Appends to the current list, which after a refresh is the response list itself, so later
         * pages grow that same object.
         */
        public void setDataLoadMore(List<MerchantList.DataBean.RootBean> listBeen) {
            this.listBeen.addAll(listBeen);
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.choose_merchant_list, null, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final MerchantList.DataBean.RootBean bean = listBeen.get(position);
            holder.merchant_name.setText(bean.getName());
            holder.distance.setText(bean.getJuli());
            holder.merchant_address.setText(bean.getAdd());
            Glide.with(BridaRenApplication.getInstance()).load(bean.getThumb()).into(holder.merchant_icn);
            // The listener is set again on every bind so that it holds this row's bean. A click
            // unchecks the stored bean, checks this one and stores it, so at most one bean is
            // checked, and notifyDataSetChanged redraws the icon on every row.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickMap.containsKey(true)){
                        MerchantList.DataBean.RootBean rootBean = clickMap.get(true);
                        rootBean.setCheck(false);
                    }
                    bean.setCheck(true);
                    clickMap.put(true,bean);
                    notifyDataSetChanged();
                }
            });
            //判断是否为选中状态
            if (bean.isCheck()){
                holder.checkIcon.setImageResource(R.drawable.ic_action_mark_pigeon_check);
            }else{
                holder.checkIcon.setImageResource(R.drawable.ic_action_mark_pigeon_nomal);
            }
            // The merchant id is kept as the tag on the name view.
            holder.merchant_name.setTag(bean.getId());
        }

        @Override
        public int getItemCount() {
            return listBeen.size();
        }

        /**
         * Finds the row's views once per holder; view is the whole row and serves as the click
         * target.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            View view;
            ImageView merchant_icn,checkIcon;
            TextView merchant_name, merchant_address, distance;

            public MyViewHolder(View itemView) {
                super(itemView);
                merchant_name = itemView.findViewById(R.id.merchant_name);
                merchant_address = itemView.findViewById(R.id.merchant_address);
                distance = itemView.findViewById(R.id.distance);
                view = itemView;
                merchant_icn = itemView.findViewById(R.id.merchant_icn);
                checkIcon = itemView.findViewById(R.id.check_icon);
            }
        }
    }
}
