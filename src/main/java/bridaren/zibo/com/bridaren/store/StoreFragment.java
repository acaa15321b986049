/*
 * Shows a paged list of nearby merchants, fetched by POST with the device location and an optional
 * name filter. createParameters builds the page, size, location and name parameters, and
 * requestService posts them. The network callbacks only forward the reply text to handler, tagged
 * with a code, and handler parses it with Gson to either replace the adapter's list (refresh) or
 * append to it (load-more). CurentPage is shared state: refresh and a new search reset it to 1,
 * load-more raises it before the request, and failures step it back. Rows, the search bar and the
 * back button share viewClick, which tells them apart by view id and reads row data from view
 * tags.
 */
package bridaren.zibo.com.bridaren.store;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jaeger.library.StatusBarUtil;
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
import bridaren.zibo.com.bridaren.publicview.BaseActivity;
import bridaren.zibo.com.bridaren.publicview.SearchViewActivity;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;
import bridaren.zibo.com.bridaren.utils.SystemInfo;

public class StoreFragment extends Fragment {

    @BindView(R.id.search_icon)
    ImageView searchIcon;
    @BindView(R.id.hint_text)
    TextView hintText;
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerView;
    /**
     * One-based page index sent as page_index; callers set it before createParameters reads it.
     */
    public int CurentPage = 1;
    public int PageSize = 10;
    /**
     * These values are what handler switches on; onResponse copies its responseCode into msg.what,
     * so replies are dispatched only when that code is one of these.
     */
    public static final int OnRefreshCode = 1004;
    public static final int OnLoadMoreCode = 1006;
    public static final int SearchResult = 1007;
    public static final int ERROR = 1001;
    @BindView(R.id.search_layout)
    LinearLayout sreachLayout;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.left_image)
    ImageView leftImage;
    Unbinder unbinder;
    /**
     * Loading dialog of the latest request; each requestService call replaces it, and handler or
     * onDestroyView dismisses it.
     */
    Dialog dialog;
    MyRecyclerViewAdapter myRecyclerViewAdapter;
    /**
     * Current name filter; null or empty sends no name parameter.
     */
    String searchVaule = null;

    /**
     * Built with no Looper argument, so it runs messages on the thread that created the fragment,
     * and all view work from network replies happens there.
     */
    Handler handler =  new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that comes after onDestroyView finds no views and is dropped; onDestroyView
            // has closed its loading dialog.
            if (getView() == null) {
                return;
            }
            // Every reply, success or failure, ends the loading dialog.
            if(dialog!=null&&dialog.isShowing())
                dialog.dismiss();
            switch (msg.what){
                case OnRefreshCode:
                    // Stops the pull indicator before parsing, so it stops even when the reply
                    // cannot be parsed.
                    recyclerView.refreshComplete();
                    String json = (String) msg.obj;
                    Gson gson = new Gson();
                    MerchantList merchantList;
                    try {
                        merchantList = gson.fromJson(json, MerchantList.class);
                    } catch (JsonSyntaxException e) {
                        // Text that is not JSON, such as a proxy's error page, is a failed request.
                        sendEmptyMessage(ERROR);
                        break;
                    }
                    // An error of 0 marks success; any other value shows the server's message and
                    // leaves the list unchanged.
                    if (merchantList.getError() == 0) {
                        List<MerchantList.DataBean.RootBean> data = merchantList.getData().getRoot();
                        if (data != null && data.size() > 0) {
                            myRecyclerViewAdapter.setData(data);
                            // A non-empty first page turns load-more back on.
                            recyclerView.setLoadingMoreEnabled(true);
                        } else {//没网络数据时刷新
                            // An empty page is stored as a new empty list rather than null,
                            // because getItemCount calls size on it.
                            myRecyclerViewAdapter.setData(new ArrayList<MerchantList.DataBean.RootBean>());
                        }
                    } else {
                        Toast.makeText(getContext(), merchantList.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    break;
                case OnLoadMoreCode:
                    recyclerView.loadMoreComplete();
                    String json1 = (String) msg.obj;
                    Gson gson1 = new Gson();
                    MerchantList loadmorelist;
                    try {
                        loadmorelist = gson1.fromJson(json1, MerchantList.class);
                    } catch (JsonSyntaxException e) {
                        // Text that is not JSON, such as a proxy's error page, is a failed request.
                        sendEmptyMessage(ERROR);
                        break;
                    }
                    if (loadmorelist.getError() == 0) {
                        List<MerchantList.DataBean.RootBean> data = loadmorelist.getData().getRoot();
                        if (data != null && data.size() > 0) {
                            myRecyclerViewAdapter.setDataLoadMore(data);
                        } else {
                            // An empty page ends paging; the page counter keeps its raised value.
                            recyclerView.setNoMore(true);
                        }
                    } else {
                        // The page that failed is asked again by the next load-more.
                        CurentPage--;
                        Toast.makeText(getContext(), loadmorelist.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case ERROR:
                    Toast.makeText(getContext(), "请求失败！", Toast.LENGTH_SHORT).show();
                    // The failed request could be either kind, so both indicators are stopped. A
                    // refresh has set the page to 1, so a page past 1 is a failed load-more's.
                    if (CurentPage > 1) {
                        CurentPage--;
                    }
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    break;
            }
        }
    };



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.store_fragment, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        leftImage.setVisibility(View.GONE);
        myRecyclerViewAdapter = new MyRecyclerViewAdapter(getContext());
        recyclerView.setAdapter(myRecyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // With no arguments the fragment is a top-level page: the status bar is made translucent
        // and the title bar is pushed down by a top margin equal to the status bar height.
        Bundle arguments = getArguments();
        if (arguments == null) {
            StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 255, null);
            leftImage.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
            ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, SystemInfo.getStatusBarHeight(getActivity()), 0, 0);
        } else {
            // With arguments, the "value" string is the starting search term, and the visible back
            // button finishes the host activity.
            searchVaule = arguments.getString("value");
            hintText.setText(searchVaule);
            leftImage.setVisibility(View.VISIBLE);
            leftImage.setOnClickListener(viewClick);
        }

        sreachLayout.setOnClickListener(viewClick);
        // Refresh resets to page 1; load-more raises the page first, so createParameters sends the
        // next page number.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                CurentPage = 1;
                createParameters(OnRefreshCode,searchVaule);
            }

            @Override
            public void onLoadMore() {
                CurentPage++;
                createParameters(OnLoadMoreCode,searchVaule);
            }
        });
        // First load when the view is created, using the starting search term if one was given.
        createParameters(OnRefreshCode,searchVaule);
        return inflate;
    }



    /**
     * Builds the query for the current CurentPage and hands it to requestService with Code as the
     * request code. With no known location, both lng and lat are sent as "0". Example: CurentPage
     * 2 and key "spa" give page_index=2, page_size=10, lng, lat and name=spa, and the hint text
     * shows "spa". An empty or null key adds no name and leaves the hint text as it was.
     */
    public void createParameters(int Code,String key) {
        LocationBean location = BridaRenApplication.getInstance().getLocation();
        Map<String, String> params = new HashMap<>();
        params.put("page_index", String.valueOf(CurentPage));
        params.put("page_size", String.valueOf(PageSize));
        params.put("lng", location == null ? "0" : location.getLongitudeStr());
        params.put("lat", location == null ? "0" : location.getLatitudeStr());
        if (!TextUtils.isEmpty(key)) {
            params.put("name", key);
            hintText.setText(key);
        }
        requestService(Code,Constant.BeautyList,params);
    }



    /**
     * Opens a loading dialog and posts the request. Both callbacks only post messages to handler:
     * onError sends ERROR with no body, and onResponse sends the reply text with what set to
     * responseCode.
     */
    public void requestService(final int Code,String url, Map<String, String> map) {
        dialog = DialogUtils.getInstance().createLoadingDialog(getContext(), "请稍等...");
        NetTools.getInstance().postRequest(Code, url, map, new NetTools.RequestReslut() {
            @Override
            public void onError(int requestCode) {
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String result ,int responseCode) {
                Message message = handler.obtainMessage();
                message.obj = result;
                message.what = responseCode;
                handler.sendMessage(message);

            }
        });
    }

    /**
     * Shared by row views and header views. The tags read here are set in onBindViewHolder: the
     * phone icon carries the mobile string, while the navigation icon and the row view carry the
     * RootBean. The row case matches only if the row layout's root view has the id item_id.
     */
    public View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.dianhua:
                    ((BaseActivity)getActivity()).callPhoneNumber(String.valueOf(v.getTag()));
                    break;
                case R.id.daohang:
                    // Passes the merchant's name and coordinates for directions.
                    Intent gdirection = new Intent(getContext(), GDirectionsActivity.class);
                    MerchantList.DataBean.RootBean rootBean = (MerchantList.DataBean.RootBean) v.getTag();
                    gdirection.putExtra("merchantName", rootBean.getName());
                    gdirection.putExtra("lat", rootBean.getLat());
                    gdirection.putExtra("lng", rootBean.getLng());
                    startActivity(gdirection);
                    break;

                case R.id.item_id:
                    Intent intent = new Intent(getContext(), MerchantDetailActivity.class);
                    MerchantList.DataBean.RootBean item = (MerchantList.DataBean.RootBean) v.getTag();
                    // The detail screen gets the info endpoint and the merchant id.
                    intent.putExtra("url",Constant.BeautyInfo);
                    intent.putExtra("beauty_id", item.getId());
                    startActivity(intent);
                    break;
                case R.id.left_image:
                    getActivity().finish();
                    break;
                case R.id.search_layout:
                    Intent searchview = new Intent(getActivity(), SearchViewActivity.class);
                    searchview.putExtra("search_type","shangjia");
                    // Started from the fragment so the result comes back to this fragment's
                    // onActivityResult.
                    startActivityForResult(searchview,SearchResult);
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply to the search request carrying the search view's result code is used: its
        // "result" extra becomes the new filter, and the list reloads from page 1.
        if (SearchResult==requestCode&&resultCode==SearchViewActivity.SearchViewActivityResultCode){
            searchVaule = data.getStringExtra("result");
            hintText.setText(searchVaule);
            CurentPage = 1;
            createParameters(OnRefreshCode,searchVaule);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 255, null);
        }
    }

    /**
     * Holds the merchant rows; refresh replaces the list and load-more appends to it, and each
     * change redraws every row.
     */
    public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.MyViewHolder> {
        Context context;
        List<MerchantList.DataBean.RootBean> listBeen = new ArrayList<>();

        public MyRecyclerViewAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<MerchantList.DataBean.RootBean> listBeen) {
            // Keeps the caller's list object itself, so later load-more pages are added into that
            // same list.
            this.listBeen = listBeen;
            notifyDataSetChanged();
        }

        public void setDataLoadMore(List<MerchantList.DataBean.RootBean> listBeen) {
            // Assumes listBeen is modifiable; it is either the initial ArrayList or the list given
            // to setData.
            this.listBeen.addAll(listBeen);
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.beautity_rinse_item, null, false);
            return new MyViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            MerchantList.DataBean.RootBean rootBean = listBeen.get(position);
            holder.merchant_name.setText(rootBean.getName());
            // Shows the getJuli value with "km" appended.
            holder.distance.setText(rootBean.getJuli() + "km");
            holder.merchant_address.setText(rootBean.getAdd());
            // Uses the application instance as the Glide context and shows a fixed drawable until
            // the image loads.
            Glide.with(BridaRenApplication.getInstance()).load(rootBean.getThumb()).placeholder(R.drawable.group1918).into(holder.merchant_icn);
            // Listeners and tags are set on every bind because holders are reused for other
            // positions, and the tags must match the current row.
            holder.dianhua.setOnClickListener(viewClick);
            holder.daohang.setOnClickListener(viewClick);
            holder.daohang.setTag(rootBean);
            holder.dianhua.setTag(rootBean.getMobile());
            holder.view.setOnClickListener(viewClick);
            holder.view.setTag( rootBean);
        }

        @Override
        public int getItemCount() {
            return listBeen.size();
        }

        /**
         * Looks up each row's child views once by id, so binding does not search the view tree
         * again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView merchant_name;
            TextView merchant_address;
            TextView distance;
            ImageView merchant_icn;
            ImageView dianhua;
            ImageView daohang;
            View view;

            public MyViewHolder(View itemView) {
                super(itemView);
                merchant_name = itemView.findViewById(R.id.merchant_name);
                merchant_address = itemView.findViewById(R.id.merchant_address);
                distance = itemView.findViewById(R.id.distance);
                view = itemView;
                daohang = itemView.findViewById(R.id.daohang);
                dianhua = itemView.findViewById(R.id.dianhua);
                merchant_icn  = itemView.findViewById(R.id.merchant_icn);
            }
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        unbinder.unbind();
    }
}
