/*
 * Lists merchants page by page for the category named by the url, title and typeid extras. From
 * each row the user can open the merchant, navigate to it or call it. Refresh and load-more both
 * go through createParameters, which builds the form map, and then requestService. The request
 * callbacks hand the JSON to the handler under the request's code. The handler replaces the
 * adapter's rows on refresh, appends them on load-more, and ends the matching XRecyclerView
 * spinner. CurentPage is shared state: the loading listener moves it before each request, and the
 * failure paths move it back.
 */
package bridaren.zibo.com.bridaren.main.beautityrinse;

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
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.LogUtils;
import bridaren.zibo.com.bridaren.utils.NetTools;

public class MerchantListActivity extends AppCompatActivity {
    /**
     * Request codes travel as what through NetTools and back, so the handler knows whether to
     * replace or append the rows.
     */
    public static final int OnRefreshCode = 1004;
    public static final int OnLoadMoreCode = 1006;
    public static final int ERROR = 1001;

    /**
     * A 1-based index sent as page_index. Refresh sets it to 1, and each load-more raises it
     * before the request is built.
     */
    public int CurentPage = 1;
    public int PageSize = 10;
    /**
     * The list endpoint from the extras. viewClick also compares it with the three list endpoints
     * to choose the detail endpoint.
     */
    public String url;


    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerView;
    MyRecyclerViewAdapter myRecyclerViewAdapter;
    Dialog dialog;
    /**
     * An optional category filter, sent only when it is non-empty.
     */
    public String TypeID;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            int code = msg.what;
            switch (code) {
                // An error may come from either kind of request, so both spinners are ended.
                case ERROR:
                    Toast.makeText(MerchantListActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    break;
                case OnRefreshCode:
                    recyclerView.refreshComplete();
                    String json = (String) msg.obj;
                    MerchantList merchantList = new Gson().fromJson(json, MerchantList.class);
                    // An empty first page keeps whatever rows were shown before. Only a non-empty
                    // first page replaces them and turns load-more on.
                    if (merchantList.getError() == 0) {
                        List<MerchantList.DataBean.RootBean> root = merchantList.getData().getRoot();
                        if (root != null && root.size() > 0) {
                            // The adapter keeps this very list, and later load-more pages are
                            // added to it.
                            myRecyclerViewAdapter.setData(root);
                            recyclerView.setLoadingMoreEnabled(true);
                        }
                    } else {
                        Toast.makeText(MerchantListActivity.this, merchantList.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case OnLoadMoreCode:
                    recyclerView.loadMoreComplete();
                    String loadMoreJson = (String) msg.obj;
                    MerchantList loadMorMerchantList = new Gson().fromJson(loadMoreJson, MerchantList.class);
                    if (loadMorMerchantList.getError() == 0) {
                        List<MerchantList.DataBean.RootBean> root = loadMorMerchantList.getData().getRoot();
                        if (root != null && root.size() > 0) {
                            myRecyclerViewAdapter.setDataLoadMore(root);
                        } else {
                            recyclerView.setNoMore(true);
                        }
                    } else {
                        // A server-side error also gives the page back. For example, if page 2
                        // fails, CurentPage returns to 1 and the next load-more asks for page 2
                        // again.
                        CurentPage--;
                        Toast.makeText(MerchantListActivity.this, loadMorMerchantList.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_list);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        TypeID = intent.getStringExtra("typeid");
        myRecyclerViewAdapter = new MyRecyclerViewAdapter(this);
        // The adapter starts with an empty list, so nothing is drawn until the first reply
        // arrives.
        recyclerView.setAdapter(myRecyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        leftImage.setOnClickListener(viewClick);
        titleText.setText(title);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from the first page before the parameters are built.
                CurentPage = 1;
                createParameters(OnRefreshCode);

            }

            @Override
            public void onLoadMore() {
                //页数自增一
                CurentPage++;
                createParameters(OnLoadMoreCode);
            }
        });
        // The first load uses the refresh code, so its page replaces the empty list and turns on
        // load-more.
        createParameters(OnRefreshCode);

    }


    //构造参数
    public void createParameters(int code) {
        // Without a stored location, both coordinates are sent as "0". For example, page 3 with no
        // location sends page_index "3", page_size "10", lng "0" and lat "0".
        LocationBean location = BridaRenApplication.getInstance().getLocation();
        Map<String, String> mapValue = new HashMap<>();
        mapValue.put("page_index", String.valueOf(CurentPage));
        mapValue.put("page_size", String.valueOf(PageSize));
        mapValue.put("lng", location == null ? "0" : location.getLongitudeStr());
        mapValue.put("lat", location == null ? "0" : location.getLatitudeStr());
        if (!TextUtils.isEmpty(TypeID)){
            mapValue.put("typeid", TypeID);
        }
        requestService(code, url, mapValue);
    }

    public void requestService(final int what, String url, Map<String, String> map) {
        // Each request creates a new dialog and overwrites the reference; the handler closes only
        // the latest one.
        dialog = DialogUtils.getInstance().createLoadingDialog(MerchantListActivity.this, "请稍等...");
        NetTools.getInstance().postRequest(what, url, map, new NetTools.RequestReslut() {
            @Override
            public void onError(int what) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (what == OnLoadMoreCode) {
                    CurentPage--;
                }
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String response, int what) {
                Message msg = handler.obtainMessage();
                msg.obj = response;
                msg.what = what;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Holds the rows. setData swaps in the given list, setDataLoadMore appends to whatever list is
     * current, and both redraw every row.
     */
    public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MerchantListActivity.MyRecyclerViewAdapter.MyViewHolder> {

        Context context;
        List<MerchantList.DataBean.RootBean> listBeen = new ArrayList<>();

        public MyRecyclerViewAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<MerchantList.DataBean.RootBean> roots) {
            this.listBeen = roots;
            notifyDataSetChanged();
        }

        public void setDataLoadMore(List<MerchantList.DataBean.RootBean> roots) {
            // Appends to the list object last passed to setData, so that list must support addAll.
            this.listBeen.addAll(roots);
            notifyDataSetChanged();
        }


        @Override
        public MerchantListActivity.MyRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the layout_ attributes on the row's root view.
            View view = LayoutInflater.from(context).inflate(R.layout.beautity_rinse_item, null, false);
            return new MerchantListActivity.MyRecyclerViewAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MerchantListActivity.MyRecyclerViewAdapter.MyViewHolder holder, int position) {
            // Every text and tag is set again on each bind because holders are recycled. The tags
            // carry what viewClick needs: the row bean for the row and the navigate icon, and the
            // mobile string for the phone icon.
            MerchantList.DataBean.RootBean rootBean = listBeen.get(position);
            holder.merchant_name.setText(rootBean.getName());
            // The distance is shown with a unit suffix; for example, 2.5 becomes "2.5km ".
            holder.distance.setText((rootBean.getJuli() + "km "));
            holder.merchant_address.setText(rootBean.getAdd());
            // Using the application context means image loads are not tied to this activity's
            // lifecycle.
            Glide.with(BridaRenApplication.getInstance()).load(rootBean.getThumb()).into( holder.merchant_icn);
            holder.dianhua.setOnClickListener(viewClick);
            holder.daohang.setOnClickListener(viewClick);
            holder.daohang.setTag(rootBean);
            holder.dianhua.setTag(rootBean.getMobile());
            // viewClick dispatches on the view id, so the row acts only if its root view's id is
            // item_id.
            holder.view.setOnClickListener(viewClick);
            holder.view.setTag(rootBean);

        }

        @Override
        public int getItemCount() {
            return listBeen.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView merchant_name;
            TextView merchant_address;
            TextView distance;
            View view;
            ImageView
                    dianhua;
            ImageView daohang;
            ImageView  merchant_icn;

            public MyViewHolder(View itemView) {
                super(itemView);
                merchant_name = (TextView) itemView.findViewById(R.id.merchant_name);
                merchant_address = (TextView) itemView.findViewById(R.id.merchant_address);
                distance = (TextView) itemView.findViewById(R.id.distance);
                view = itemView;
                daohang = (ImageView) itemView.findViewById(R.id.daohang);
                dianhua = (ImageView) itemView.findViewById(R.id.dianhua);
                merchant_icn = (ImageView) itemView.findViewById(R.id.merchant_icn);
            }
        }
    }

    /**
     * One listener is shared by the back button and the row views; it chooses the action from the
     * clicked view's id.
     */
    public View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.left_image:
                    finish();
                    break;
                case R.id.item_id:
                    Intent intent = new Intent(MerchantListActivity.this, MerchantDetailActivity.class);
                    MerchantList.DataBean.RootBean  rootBean = (MerchantList.DataBean.RootBean) v.getTag();
                    // Picks the detail endpoint that matches the list endpoint. For any other url
                    // no url extra is added, and the detail screen gets null.
                    if (url.equals(Constant.RepairList)){
                        intent.putExtra("url" ,Constant.Repairinfo);
                    }else if (url.equals(Constant.WashList)){
                        intent.putExtra("url" ,Constant.Washinfo);
                    }else if (url.equals(Constant.BeautyList)){
                        intent.putExtra("url" ,Constant.BeautyInfo);
                    }
                    intent.putExtra("beauty_id" ,rootBean.getId());
                    startActivity(intent);
                    break;
                case R.id.daohang:
                    // The merchant's name and coordinates are passed exactly as the row bean holds
                    // them.
                    Intent intent1 = new Intent(MerchantListActivity.this, GDirectionsActivity.class);
                    MerchantList.DataBean.RootBean  merchant = (MerchantList.DataBean.RootBean) v.getTag();
                    intent1.putExtra("merchantName" ,merchant.getName());
                    intent1.putExtra("lat" ,merchant.getLat());
                    intent1.putExtra("lng" ,merchant.getLng());
                    startActivity(intent1);
                    break;

                case R.id.dianhua:
							LogUtils.e(" 点击了电话");
							// The number is taken from the tag set in onBindViewHolder, and
							// confirming the dialog calls retry.
							DialogUtils.getInstance().showDialog(MerchantListActivity.this, "系统提示", "立刻拨打" + v.getTag(), new DialogUtils.OnCommitListener() {
											@Override
											public void retry() {
													// Without CALL_PHONE, it only asks for the
													// permission on Android 6.0 and later; the call
													// waits for another tap.
													if (ActivityCompat.checkSelfPermission(MerchantListActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
															if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
																	requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 111);
															}
													} else {

															Intent intent2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + v.getTag()));
															startActivity(intent2);
													}

											}
									});
                    break;

            }

        }
    };
}
