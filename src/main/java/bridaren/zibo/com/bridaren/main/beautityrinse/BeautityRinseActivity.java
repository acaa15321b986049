/*
 * Shows a screen that first fetches a list of types, shows them as a grid header, and then fetches
 * grouped merchant lists near the device's location. Both requests go through requestService,
 * whose callbacks post to a Handler so that parsing and view updates happen on the main thread.
 * The second request is sent only from the handler branch of the first, so the two run in strict
 * order. One shared click listener serves the search bar, group footers and every merchant row.
 * Each view carries in its tag the object that the listener needs.
 */
package bridaren.zibo.com.bridaren.main.beautityrinse;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.bean.LocationBean;
import bridaren.zibo.com.bridaren.main.bean.BeautityHome;
import bridaren.zibo.com.bridaren.main.bean.BeautityRinse;
import bridaren.zibo.com.bridaren.main.subscribemaintain.SearchMerchantActivity;
import bridaren.zibo.com.bridaren.publicview.BaseActivity;
import bridaren.zibo.com.bridaren.publicview.BaseRecyclerAdapter;
import bridaren.zibo.com.bridaren.publicview.SearchViewActivity;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DensityUtils;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.LogUtils;
import bridaren.zibo.com.bridaren.utils.NetTools;
import bridaren.zibo.com.bridaren.utils.SystemInfo;

public class BeautityRinseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used both as the request code passed to requestService and as the Message.what that comes
     * back, so it must differ from BeautyTypeList and ERROR.
     */
    public static final int BeautyLis = 1005 ;
    @BindView(R.id.sreach_layout)
    LinearLayout sreachLayout;
    public static final int BeautyTypeList = 1004;
    /**
     * Sent for any failed request, whichever request code it had.
     */
    public static final int ERROR = 1001;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    OneRecyclerViewAdapter oneRecyclerViewAdapter;

    /**
     * Request code for the search screen, checked in onActivityResult.
     */
    public static final int SearchResult = 1007;
    GridViewAdapter gridViewAdapter;
    /**
     * Replaced on every requestService call; the handler dismisses whichever dialog is current.
     */
    Dialog dialog;
    int displayWidth;//屏幕宽度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beautity_rinse);
        // Must run before sreachLayout or recyclerView is used, since it fills those bound fields.
        ButterKnife.bind(this);
        findViewById(R.id.back).setOnClickListener(this);
        displayWidth = SystemInfo.getDisplayWidth(this);
        oneRecyclerViewAdapter = new OneRecyclerViewAdapter(this);
        recyclerView.setAdapter(oneRecyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 20dp is turned into pixels for this device before it is passed to the decoration.
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(0, DensityUtils.dip2px(this, 20), getResources().getColor(R.color.app_backgroud));
        recyclerView.addItemDecoration(spacesItemDecoration);
        sreachLayout.setOnClickListener(onClickListener);
        // Begins the chain; the merchant list request is sent later, only from the BeautyTypeList
        // branch of the handler.
        requestService(BeautyTypeList, Constant.BeautyTypeList, null);
    }

    /**
     * Created on the main thread, so handleMessage runs there even though the network callbacks
     * may not.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs before the switch, so the loading dialog is closed for success and error alike.
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            switch (msg.what) {
                case ERROR:
                    Toast.makeText(BeautityRinseActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    break;
                case BeautyTypeList:
                    String result = (String) msg.obj;
                    Gson gson = new Gson();
                    BeautityRinse beautityRinse = gson.fromJson(result, BeautityRinse.class);
                    if (beautityRinse.getError() == 0) {//请求成功
                        List<BeautityRinse.DataBean> list = beautityRinse.getData();
                        // When the list is null or empty, no header is set and the merchant list
                        // is never requested.
                        if (list != null && list.size() > 0) {
                            View headView = createGridView(list);
                            oneRecyclerViewAdapter.setHeaderView(headView);
                            LocationBean location =  BridaRenApplication.getInstance().getLocation();
                            Map<String, String> map = new HashMap<>();
                            // Only the first page of 10 is requested here.
                            map.put("page_index", "1");
                            map.put("page_size", "10");
                            // With no known location, both coordinates are sent as "0".
                            map.put("lng",location==null?"0":location.getLongitudeStr());
                            map.put("lat",location==null?"0":location.getLatitudeStr() );
                            requestService(BeautyLis,Constant.BeautyHome,map);
                        }
                    } else {//错误
                        Toast.makeText(BeautityRinseActivity.this, beautityRinse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case BeautyLis:
                    String beautylis = (String) msg.obj;
                    Gson gsonlis = new Gson();
                    BeautityHome beautityHome = gsonlis.fromJson(beautylis, BeautityHome.class);
                    if (beautityHome.getError() == 0) {//请求成功
                        List<BeautityHome.DataBean> list = beautityHome.getData();
                        // The groups go to the outer adapter; OneRecyclerViewAdapter.onBind then
                        // builds a nested list for each one.
                        oneRecyclerViewAdapter.addDatas(list); } else {//错误
                        Toast.makeText(BeautityRinseActivity.this, beautityHome.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * 创建头部的
     *
     * @param list
     * @return
     */
    public View createGridView(List<BeautityRinse.DataBean> list) {
        // The grid becomes the header of the outer RecyclerView, above the merchant groups.
        View view = LayoutInflater.from(this).inflate(R.layout.beautity_rinse_gridview, null, false);
        GridView gridView = (GridView) view.findViewById(R.id.grid_view);
        gridViewAdapter = new GridViewAdapter();
        gridView.setAdapter(gridViewAdapter);
        // setList replaces the grid's list and calls notifyDataSetChanged, so the cells draw from
        // it.
        gridViewAdapter.setList(list);
        gridView.setOnItemClickListener(onGridViewItemClickListener);
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the search screen returns its own result code; its "result" extra is
        // forwarded to SearchMerchantActivity under the key "vaule".
        if (SearchResult == requestCode && resultCode == SearchViewActivity.SearchViewActivityResultCode) {
            Intent intent = new Intent(BeautityRinseActivity.this, SearchMerchantActivity.class);
            intent.putExtra("vaule", data.getStringExtra("result"));
            startActivity(intent);
        }
    }

    public AdapterView.OnItemClickListener onGridViewItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItem returns the list entry at this position, so its id and name are passed on to
            // MerchantListActivity together with the BeautyList URL.
            BeautityRinse.DataBean item = (BeautityRinse.DataBean) parent.getAdapter().getItem(position);
            Intent intent = new Intent(BeautityRinseActivity.this,MerchantListActivity.class);
            intent.putExtra("typeid",item.getId());
            intent.putExtra("title",item.getName());
            intent.putExtra("url",Constant.BeautyList);
            startActivity(intent);
        }
    };

    @Override
    public void onClick(View v) {
        // Handles only the back button; every other click goes through onClickListener.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }



    /**
     * The `what` value travels through NetTools and comes back as wht in onResponse, which is how
     * the handler tells the responses apart; map may be null, as in the first call from onCreate.
     */
    public void requestService(int what, String url, Map<String, String> map) {
        dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        NetTools.getInstance().postRequest(what, url, map, new NetTools.RequestReslut() {
            @Override
            public void onError(int wht) {
                // The failing request's code is dropped here, so the handler cannot tell which
                // request failed.
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String response, int wht) {
                // obtainMessage takes a pooled Message already targeted at this handler.
                Message message = handler.obtainMessage();
                message.obj = response;
                message.what = wht;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Shared by several views, so each case reads the data it needs from the view tag: a group
     * DataBean for bottom_view, a mobile string for dianhua, and a RootBean for daohang and
     * item_id. The tags are set in onBind and onBindViewHolder.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sreach_layout://跳转到搜素界面
                    Intent intent = new Intent(BeautityRinseActivity.this, SearchViewActivity.class);
                    intent.putExtra("search_type", "shangjia");
                    startActivityForResult(intent, SearchResult);
                    break;
                case R.id.bottom_view://更多
                    BeautityHome.DataBean dataBean = (BeautityHome.DataBean) v.getTag();
                    Intent intent1 = new Intent(BeautityRinseActivity.this, MerchantListActivity.class);
                    intent1.putExtra("typeid", (dataBean.getId()));
                    intent1.putExtra("url",Constant.BeautyList);
                    intent1.putExtra("title",dataBean.getName());
                    startActivity(intent1);
                    LogUtils.e(" 点击了更多");
                    break;
                case R.id.dianhua:
                    // A null tag would become the text "null" through String.valueOf.
                    String phone = String.valueOf(v.getTag());
                    callPhoneNumber(phone);
                    break;
                case R.id.daohang:
                    Intent intent2 = new Intent(BeautityRinseActivity.this,GDirectionsActivity.class);
                    BeautityHome.DataBean.RootBean daohang = (BeautityHome.DataBean.RootBean) v.getTag();
                    intent2.putExtra("merchantName",daohang.getName());
                    intent2.putExtra("lat",daohang.getLat());
                    intent2.putExtra("lng",daohang.getLng());
                    startActivity(intent2);
                    break;
                // Matches when a merchant row's root view has the id item_id, because
                // MyRecyclerViewAdapter puts this listener on the whole row.
                case R.id.item_id:
                    BeautityHome.DataBean.RootBean rootBean = (BeautityHome.DataBean.RootBean) v.getTag();
                    Intent intent3 = new Intent(BeautityRinseActivity.this,MerchantDetailActivity.class);
                    intent3.putExtra("beauty_id",rootBean.getId());
                    intent3.putExtra("url",Constant.BeautyInfo);
                    startActivity(intent3);
                    break;
            }
        }
    };

    /**
     * Renders one row per group with a heading, a nested vertical list of that group's merchants
     * and a footer view.
     */
    public class OneRecyclerViewAdapter extends BaseRecyclerAdapter<BeautityHome.DataBean> {

        Context context;

        public OneRecyclerViewAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.beautity_rinse_one_item, null, false);
            return new OneHolder(view);
        }


        @Override
        public void onBind(RecyclerView.ViewHolder holder, int pos, BeautityHome.DataBean dataBean) {
            OneHolder oneHolder = (OneHolder) holder;
            // Each bind gives the nested list a new layout manager and a new adapter holding this
            // group's root list.
            oneHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            MyRecyclerViewAdapter myRecyclerViewAdapter = new MyRecyclerViewAdapter(context);
            myRecyclerViewAdapter.setData(dataBean.getRoot());
            // The activity's listener is passed down so that taps on merchant rows reach the same
            // switch.
            myRecyclerViewAdapter.setViewClickListener(onClickListener);
            oneHolder.recyclerView.setAdapter(myRecyclerViewAdapter);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            // A recycled row keeps the divider it got on its first bind.
            if (oneHolder.recyclerView.getItemDecorationCount() == 0) {
                oneHolder.recyclerView.addItemDecoration(dividerItemDecoration);
            }
            oneHolder.headView.setText(dataBean.getName());
            oneHolder.footView.setOnClickListener(onClickListener);
            // The footer's tag is the whole group, read back in the bottom_view case to open its
            // MerchantListActivity.
            oneHolder.footView.setTag(dataBean);
        }

        public class OneHolder extends BaseRecyclerAdapter<BeautityHome.DataBean>.Holder {
            RecyclerView recyclerView;
            TextView headView;
            LinearLayout footView;

            public OneHolder(View itemView) {
                super(itemView);
                recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
                headView = (TextView) itemView.findViewById(R.id.head_view);
                footView = (LinearLayout) itemView.findViewById(R.id.bottom_view);
            }

        }
    }


    /**
     * Lists the merchants of one group; onClickListener must be set before rows bind, or the rows
     * get a null listener.
     */
    public static class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.MyHolder> {

        List<BeautityHome.DataBean.RootBean> listBeen = new ArrayList<>();

        Context context;
        View.OnClickListener onClickListener;

        public void setViewClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        public MyRecyclerViewAdapter(Context context) {
            this.context = context;
        }


        /**
         * Replaces the list, which must not be null because getItemCount calls size on it.
         */
        public void setData(List<BeautityHome.DataBean.RootBean> listBeen) {
            this.listBeen = listBeen;
            notifyDataSetChanged();
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.beautity_rinse_item, null, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            BeautityHome.DataBean.RootBean rootBean = listBeen.get(position);
            holder.merchant_name.setText(rootBean.getName());
            // The distance value is shown with " km" after it, as in "1.2km ".
            holder.distance.setText(rootBean.getJuli() + "km ");
            holder.merchant_address.setText(rootBean.getAdd());
            // Loading with the application context ties the image request to the application's
            // lifecycle rather than to this screen.
            Glide.with(BridaRenApplication.getInstance()).load(rootBean.getThumb()).
                    placeholder(R.drawable.group1918).into(holder.merchant_icn);
            holder.dianhua.setOnClickListener(onClickListener);
            holder.daohang.setOnClickListener(onClickListener);
            // Tags are set on every bind, so a reused row always points at the merchant it now
            // shows.
            holder.daohang.setTag(rootBean);
            holder.dianhua.setTag(rootBean.getMobile());
            holder.view.setOnClickListener(onClickListener);
            holder.view.setTag(rootBean);

        }

        @Override
        public int getItemCount() {
            return listBeen.size();
        }


        public class MyHolder extends RecyclerView.ViewHolder {
            TextView merchant_name, merchant_address, distance;
            ImageView merchant_icn;
            ImageView daohang, dianhua;
            View view;

            public MyHolder(View itemView) {
                super(itemView);
                merchant_name = (TextView) itemView.findViewById(R.id.merchant_name);
                merchant_address = (TextView) itemView.findViewById(R.id.merchant_address);
                distance = (TextView) itemView.findViewById(R.id.distance);
                daohang = (ImageView) itemView.findViewById(R.id.daohang);
                dianhua = (ImageView) itemView.findViewById(R.id.dianhua);
                merchant_icn = (ImageView) itemView.findViewById(R.id.merchant_icn);
                this.view = itemView;
            }
        }
    }

    /**
     * Feeds the header grid of types using the view holder pattern; getItemId simply returns the
     * position.
     */
    class GridViewAdapter extends BaseAdapter {

        List<BeautityRinse.DataBean> gridViewList = new ArrayList<>();

        public void setList(List<BeautityRinse.DataBean> gridViewList) {
            this.gridViewList = gridViewList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return gridViewList.size();
        }

        @Override
        public Object getItem(int position) {
            return gridViewList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder myViewHolder;
            View view = null;
            // Inflates a new cell and caches its child views in the tag; on reuse the cached
            // holder is read back instead of searching the views again.
            if (convertView == null) {
                myViewHolder = new MyViewHolder();
                view = LayoutInflater.from(BeautityRinseActivity.this).inflate(R.layout.diytypelist_item, parent, false);
                myViewHolder.name = (TextView) view.findViewById(R.id.name);
                myViewHolder.imageView = (ImageView) view.findViewById(R.id.imageView);
                view.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) convertView.getTag();
                view = convertView;
            }
            final BeautityRinse.DataBean dataBean = gridViewList.get(position);
            Glide.with(BridaRenApplication.getInstance()).load(dataBean.getIcon()).
                    placeholder(R.drawable.group1917).into(myViewHolder.imageView);
            myViewHolder.name.setText(dataBean.getName());
            return view;
        }

        public class MyViewHolder {
            TextView name;
            ImageView imageView;
        }
    }


}
