/*
 * Shows a paged two-column grid of goods from the goods-list endpoint, filtered by an optional
 * search name and category id from the launching intent and sorted by one of four tabs. Each list
 * query goes through createParameters, which adds the login token when a user is logged in, and
 * then requestService, which posts through NetTools and turns each reply into a Handler message
 * whose what is the request code; handleMessage dispatches on that code. All queries share one
 * mutable parametersMap and the CurentPage counter. A tab tap or a search result clears the map
 * and starts again at page 1, while pull-to-refresh and load-more only overwrite the page fields
 * and keep the other filters. Each grid cell's cart button reuses the activity's click listener,
 * finding its goods through the view tag, and a successful add updates the cart badge.
 */
package bridaren.zibo.com.bridaren.main.shoppingmall;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import bridaren.zibo.com.bridaren.login.UserLoginActivity;
import bridaren.zibo.com.bridaren.main.bean.GoodsList;
import bridaren.zibo.com.bridaren.publicview.SearchViewActivity;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;
import bridaren.zibo.com.bridaren.utils.SystemInfo;

import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.badgeview.QBadgeView;

public class ShoppingMallListActivity extends AppCompatActivity {

    /**
     * Failures arrive as ERROR with the failed request code in arg1. The other codes are also the
     * what of success messages, so handleMessage knows which request a reply answers.
     */
    public static final int ERROR = 1001;
    public static final int OnRefreshCode = 1004;
    public static final int OnLoadMoreCode = 1006;
    public static final int AddShoppingCarCode = 1007;
    /**
     * Also used as the startActivityForResult request code for the search screen, and checked
     * again in onActivityResult.
     */
    public static final int SearchResult = 1008; //搜索结果
    @BindView(R.id.sreach_layout)
    LinearLayout sreachLayout;
    @BindView(R.id.gouwuche)
    ImageView gouwuche;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.topView)
    LinearLayout topView;
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerView;
    Dialog dialog;
    /**
     * Each flag flips on every tap of its tab, after the parameters are built, so its value before
     * the flip picks the order value "1" or "2". For example, the price tab sends "2" on the first
     * tap, "1" on the second and "2" again on the third.
     */
    boolean zongheState, xiaoLiangState, renqiState, priceState;
    @BindView(R.id.bottom_arrows)
    ImageView bottomArrows;
    @BindView(R.id.top_arrows)
    ImageView topArrows;
    /**
     * Bound to the cart icon. It shows the cart count from list replies and from add-to-cart
     * replies.
     */
    QBadgeView badgeView;
    MyRecyclerViewAdapter myRecyclerViewAdapter;
    /**
     * 当前的页号
     */
    public int CurentPage = 1;
    /**
     * 每页条数
     */
    public int PageSize = 10;

    @BindView(R.id.hint_text)
    TextView hintText;

    @BindView(R.id.search_icon)
    ImageView searchIcon;

    @BindView(R.id.jiage)
    TextView jiage;
    @BindView(R.id.renqi)
    TextView renqi;
    @BindView(R.id.xiaoliang)
    TextView xiaoliang;
    @BindView(R.id.zonghe)
    TextView zonghe;
    /**
     * Only the key true is ever used. It maps to the tab that is highlighted now. It is seeded
     * with zonghe before any click listener is set, so textClick always finds a view to grey out.
     */
    Map<Boolean, View> idMap = new HashMap<>();
    /**
     * Null until the intent carries a non-empty "vaule" extra or a search result comes back. While
     * it is non-null, every tab query sends it as goods_name.
     */
    String searchName; //搜索的名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_mall_list);
        ButterKnife.bind(this);
        // Both callbacks change only the page entries and resend the whole shared map, so the
        // current sort key, search name, category and token go out again.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                CurentPage = 1;
                parametersMap.put("page_index", String.valueOf(CurentPage));
                parametersMap.put("page_size", String.valueOf(PageSize));
                //刷新
                createParameters(OnRefreshCode, parametersMap);

            }

            @Override
            public void onLoadMore() {
                // The page number goes up before the reply comes back. A page that comes back
                // empty still counts as loaded; a failed one is taken back in the handler.
                CurentPage++;
                parametersMap.put("page_index", String.valueOf(CurentPage));
                parametersMap.put("page_size", String.valueOf(PageSize));
                //加载更多
                createParameters(OnLoadMoreCode, parametersMap);
            }

        });

        // Two goods per row. The image size in the view holder is based on half the screen width
        // to match.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        myRecyclerViewAdapter = new MyRecyclerViewAdapter(this);
        recyclerView.setAdapter(myRecyclerViewAdapter);

        Intent intent = getIntent();
        // Search text is passed under the extra key "vaule". A missing or empty value leaves
        // searchName null and sends no name filter.
        if (!TextUtils.isEmpty(intent.getStringExtra("vaule"))) {
            searchName = intent.getStringExtra("vaule");
            parametersMap.put("goods_name", searchName);
            hintText.setText(searchName);
        }
        // First query: page 1 with 10 items, overall sort "1", and cat_id "0" when the intent
        // gives no category.
        parametersMap.put("page_index", String.valueOf(CurentPage));
        parametersMap.put("page_size", String.valueOf(PageSize));
        parametersMap.put("comprehensive", "1");    //综合排序
        String catid = getIntent().getStringExtra("cat_id");
        parametersMap.put("cat_id", catid == null ? "0" : catid);
        createParameters(OnRefreshCode, parametersMap);
        // Starts with the overall tab highlighted, matching the idMap seed.
        zonghe.setTextColor(getResources().getColor(R.color.blue_table));
        idMap.put( true,zonghe);
        zonghe.setOnClickListener(onClickListener);
        xiaoliang.setOnClickListener(onClickListener);
        renqi.setOnClickListener(onClickListener);
        jiage.setOnClickListener(onClickListener);
        leftImage.setOnClickListener(onClickListener);
        sreachLayout.setOnClickListener(onClickListener);
        badgeView = new QBadgeView(this);
        badgeView.setBadgeGravity(Gravity.TOP | Gravity.END);
        badgeView.bindTarget(gouwuche);
        gouwuche.setOnClickListener(onClickListener);

    }

    /**
     * Moves the highlight from the tab stored in idMap to the tapped view and stores the new one.
     * For the price tab, the arrow pair depends on priceState as it stands during the call; the
     * click handler flips it only afterwards. Any other tab sets a pair that the price tab shows
     * in neither state.
     */
    public void textClick(TextView view) {
        // 取消选中状态
        ((TextView) idMap.get(true)).
                setTextColor(getResources().getColor(R.color.color_gray_text));

        view.setTextColor(getResources().getColor(R.color.blue_table));
        idMap.put(true, view);

        if (view == jiage) {
            //价格单独处理
            if (priceState) {
                topArrows.setImageResource(R.drawable.group1948);
                bottomArrows.setImageResource(R.drawable.group1946);

            } else {
                topArrows.setImageResource(R.drawable.group1945);
                bottomArrows.setImageResource(R.drawable.group1947);

            }

        } else {
            //其他状态
            topArrows.setImageResource(R.drawable.group1948);
            bottomArrows.setImageResource(R.drawable.group1947);

        }


    }

    /**
     * Shared by every list query. createParameters writes token and logincode into it, so they
     * stay there for later refreshes and load-mores until a tab or search clears the map.
     */
    Map<String, String> parametersMap = new HashMap<>();
    /**
     * One listener serves the header views, the back button and the cart button of every grid
     * cell, telling them apart by view id.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sreach_layout://搜索

                    // Opens the search screen for goods. Its answer is handled in onActivityResult
                    // under the SearchResult request code.
                    startActivityForResult(new Intent(ShoppingMallListActivity.this, SearchViewActivity.class).putExtra("search_type", "shangpin"), SearchResult);

                    break;
                case R.id.left_image:
                    finish();
                    break;
                case R.id.zonghe:   //综合排序
                    textClick(zonghe);     //相应的点击事件
                    CurentPage = 1;
                    // Clearing drops the sort key of the tab used before, so a query carries only
                    // one sort key. Page, search name and category are then written back.
                    parametersMap.clear();
                    parametersMap.put("page_index", String.valueOf(CurentPage));
                    parametersMap.put("page_size", String.valueOf(PageSize));

                    if (zongheState)
                        parametersMap.put("comprehensive", "2");
                    else
                        parametersMap.put("comprehensive", "1");
                    if (searchName != null) {
                        parametersMap.put("goods_name", searchName);
                    }

                    parametersMap.put("comprehensive", "1");
                    // The category is read from the intent on every tap, so the "0" that
                    // onActivityResult writes there after a search also applies to later tab
                    // queries.
                    String catId = getIntent().getStringExtra("cat_id");
                    parametersMap.put("cat_id", catId == null ? "0" : catId);
                    zongheState = !zongheState;
                    createParameters(OnRefreshCode, parametersMap);
                    break;
                case R.id.xiaoliang://销量
                    textClick(xiaoliang);
                    CurentPage = 1;
                    parametersMap.clear();
                    parametersMap.put("page_index", String.valueOf(CurentPage));
                    parametersMap.put("page_size", String.valueOf(PageSize));
                    // The sales order alternates like the others: "1" on the first tap, then "2".
                    if (xiaoLiangState) {
                        parametersMap.put("sales", "2");
                    } else {
                        parametersMap.put("sales", "1");
                    }

                    if (searchName != null) {
                        parametersMap.put("goods_name", searchName);
                    }
                    String catId2 = getIntent().getStringExtra("cat_id");
                    parametersMap.put("cat_id", catId2 == null ? "0" : catId2);
                    xiaoLiangState = !xiaoLiangState;
                    createParameters(OnRefreshCode, parametersMap);
                    break;
                case R.id.renqi://人气
                    textClick(renqi);
                    CurentPage = 1;
                    parametersMap.clear();
                    parametersMap.put("page_index", String.valueOf(CurentPage));
                    parametersMap.put("page_size", String.valueOf(PageSize));
                    if (renqiState) {
                        parametersMap.put("hot", "2");
                    } else {
                        parametersMap.put("hot", "1");
                    }

                    if (searchName != null) {
                        parametersMap.put("goods_name", searchName);
                    }
                    parametersMap.put("hot", "1");

                    String catId3 = getIntent().getStringExtra("cat_id");
                    parametersMap.put("cat_id", catId3 == null ? "0" : catId3);

                    renqiState = !renqiState;
                    createParameters(OnRefreshCode, parametersMap);
                    break;
                case R.id.jiage:    //价格
                    textClick(jiage);
                    CurentPage = 1;
                    parametersMap.clear();
                    parametersMap.put("page_index", String.valueOf(CurentPage));
                    parametersMap.put("page_size", String.valueOf(PageSize));
                    // The mapping here is the opposite of the sales and popularity tabs: a false
                    // flag sends "2" and a true flag sends "1".
                    if (priceState) {
                        parametersMap.put("price", "1");
                    } else {
                        parametersMap.put("price", "2");
                    }
                    if (searchName != null) {
                        parametersMap.put("goods_name", searchName);
                    }
                    String catId4 = getIntent().getStringExtra("cat_id");
                    parametersMap.put("cat_id", catId4 == null ? "0" : catId4);
                    priceState = !priceState;
                    createParameters(OnRefreshCode, parametersMap);
                    break;
                case R.id.shopping_car_icon://添加购物车
                    // 跳转到用户登录 界面
                    if (BridaRenApplication.getInstance().getResultBean() == null) {
                        startActivity(new Intent(ShoppingMallListActivity.this, UserLoginActivity.class));
                        return;
                    }

                    // onBindViewHolder sets each cell's cart button tag to its bound bean, so this
                    // adds the goods of the row that was tapped.
                    GoodsList.DataBean dataBean = (GoodsList.DataBean) v.getTag();
                    // 添加购物车
                    Map<String, String> map = new HashMap<>();
                    map.put("goodsId", dataBean.getGoods_id());
                    map.put("token",BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    map.put("logincode",BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    // This call skips createParameters, so the token and logincode are put in here
                    // by hand. The reply lands in the AddShoppingCarCode case of the handler.
                    requestService(AddShoppingCarCode, Constant.AddShopping, map);
                    break;
                case R.id.gouwuche:
                    // 跳转到用户登录 界面
                    if (BridaRenApplication.getInstance().getResultBean() == null) {
                        startActivity(new Intent(ShoppingMallListActivity.this, UserLoginActivity.class));
                        return;
                    }

                    startActivity(new Intent(ShoppingMallListActivity.this, ShoppingCarActivity.class));
                    break;
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with the search screen's own result code starts a new query; any other
        // result, such as backing out, changes nothing.
        if (SearchResult == requestCode && resultCode == SearchViewActivity.SearchViewActivityResultCode) {
            parametersMap.clear();
            searchName = data.getStringExtra("result");
            CurentPage = 1;
            parametersMap.put("page_index", String.valueOf(CurentPage));
            parametersMap.put("page_size", String.valueOf(PageSize));
            parametersMap.put("comprehensive", "1");    //综合排序
            parametersMap.put("goods_name", searchName);
            // Resetting the extra to "0" makes later tab queries, which read cat_id from the
            // intent, search across all categories as this one does.
            getIntent().putExtra("cat_id", "0");
            parametersMap.put("cat_id", "0");
            hintText.setText(data.getStringExtra("result"));
            createParameters(OnRefreshCode, parametersMap);

        }
    }

    /**
     * Adds the login fields only when a user is logged in, so guests can still browse. The map
     * passed in is changed in place.
     */
    public void createParameters(int code, Map<String, String> map) {
        if (BridaRenApplication.getInstance().getResultBean() !=null) {
            map.put("token",BridaRenApplication.getInstance().getResultBean().getData().getToken());
            map.put("logincode",BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
        }
        requestService(code, Constant.GoodsList, map);
    }


    /**
     * Built with the no-argument constructor while the activity is created, so messages run on the
     * main thread's looper. That is why network callbacks can update views from here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply closes the loading dialog, whether it is a success or an ERROR.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            String answer;
            GoodsList goodsList;
            switch (msg.what) {
                // Both the refresh and the load-more indicators are stopped. A failed load-more
                // (arg1 is the request code) gives its page back, so the next one asks for it again.
                case ERROR:
                    Toast.makeText(ShoppingMallListActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    if (msg.arg1 == OnLoadMoreCode) {
                        CurentPage--;
                    }
                    break;
                case OnLoadMoreCode:   //加载更多
                    recyclerView.loadMoreComplete();
                    answer = (String) msg.obj;
                    goodsList = new Gson().fromJson(answer, GoodsList.class);
                    // An error code of 0 means success. Otherwise the page taken by onLoadMore is
                    // given back and the server's message is shown.
                    if (goodsList.getError() == 0) {
                        List<GoodsList.DataBean> list = goodsList.getData();
                        if (list != null && list.size() > 0) {
                            myRecyclerViewAdapter.setDataLoadMore(list);
                        } else {
                            // An empty page tells XRecyclerView there is nothing more to load.
                            recyclerView.setNoMore(true);
                        }
                    } else {
                        CurentPage--;
                        Toast.makeText(ShoppingMallListActivity.this, goodsList.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case AddShoppingCarCode:    //添加购物车
                    String shoppingCar_answer = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(shoppingCar_answer);
                        // A missing "error" or "cartnums" field throws JSONException. That is
                        // caught and only printed, so no toast appears.
                        int errorCode = jsonObject.getInt("error");
                        if (errorCode == 0) {
                            // The reply carries the new total cart count, which replaces the badge
                            // number rather than adding to it.
                            int number = jsonObject.getInt("cartnums");
                            badgeView.setBadgeNumber(number);
                            Toast.makeText(ShoppingMallListActivity.this, "添加购物车成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ShoppingMallListActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case OnRefreshCode:     //刷新
                    recyclerView.refreshComplete();
                    answer = (String) msg.obj;
                    goodsList = new Gson().fromJson(answer, GoodsList.class);
                    if (goodsList.getError() == 0) {
                        List<GoodsList.DataBean> list = goodsList.getData();
                        if (list != null && list.size() > 0) {
                            // setData replaces the whole list, which suits this case because every
                            // refresh-type caller reset CurentPage to 1. A non-empty first page
                            // turns load-more back on.
                            myRecyclerViewAdapter.setData(list);
                            recyclerView.setLoadingMoreEnabled(true);
                        } else {
                            // Nothing found: the rows of the previous query go.
                            myRecyclerViewAdapter.setData(new ArrayList<>());
                        }
                        // A count of 0 leaves the badge as it was, so a number shown from an
                        // earlier reply stays.
                        if (goodsList.getCartnums() != 0) {
                            badgeView.setBadgeNumber(goodsList.getCartnums());
                        }
                    } else {
                        Toast.makeText(ShoppingMallListActivity.this, goodsList.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /***
     * 商品列表适配器
     */
    public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.MyViewHolder> {
        Context context;
        /**
         * Starts empty, so getItemCount returns 0 until the first reply. setData keeps the list it
         * is given, and setDataLoadMore appends into that same list.
         */
        List<GoodsList.DataBean> listBeen = new ArrayList<>();

        public MyRecyclerViewAdapter(Context con) {
            this.context = con;
        }

        public void setData(List<GoodsList.DataBean> listBeen) {
            this.listBeen = listBeen;
            notifyDataSetChanged();
        }

        /**
         * New rows go after the existing ones. For example, 10 rows plus a page of 10 gives 20.
         * notifyDataSetChanged then rebinds every row.
         */
        public void setDataLoadMore(List<GoodsList.DataBean> listBeen) {
            this.listBeen.
                    addAll(listBeen);
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null root means the item root's own layout width and height
            // attributes are not turned into LayoutParams.
            View view = LayoutInflater.from(context).inflate(R.layout.accessories_item, null, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            GoodsList.DataBean bean = listBeen.get(position);
            holder.goodsName.setText(bean.getGoods_name());
            // The price is shown after a ￥ sign and the sale count before " 人付款".
            holder.goodsPrice.setText("￥" + bean.getShop_price());
            holder.payNumber.setText(bean.getSale_number() + " 人付款");

            Glide.with(BridaRenApplication.getInstance())
                    .load(bean.getGoods_thumb())
                    .placeholder(R.drawable.group1913)
                    .into(holder.goodsIcon);


            // Each bind sets a fresh listener with the bean for this position, so a recycled row
            // opens the goods it shows now, passed as goods_id.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ShoppingMallListActivity.this, GoodsDetailsActivity.class)
                            .putExtra("goods_id", bean.getGoods_id()));

                }
            });

            // The tag is how the shared onClickListener knows which goods to add to the cart.
            holder.shoppingCar.setTag(bean);
            holder.shoppingCar.setOnClickListener(onClickListener);

        }

        @Override
        public int getItemCount() {
            return listBeen.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView goodsName, payNumber, goodsPrice;
            ImageView goodsIcon, shoppingCar;
            View view;

            public MyViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                goodsName = itemView.findViewById(R.id.goods_name);
                payNumber = itemView.findViewById(R.id.pay_number);
                goodsPrice = itemView.findViewById(R.id.goods_price);
                goodsIcon = itemView.findViewById(R.id.goods_icon);
                shoppingCar = itemView.findViewById(R.id.shopping_car_icon);

                //设置宽高为屏幕宽度的一半
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SystemInfo.getDisplayWidth(context) / 2, SystemInfo.getDisplayWidth(context) / 2);
                // Both sides are half the display width; for example, a 1080-pixel-wide screen
                // gives a 540 by 540 image.
                goodsIcon.setLayoutParams(layoutParams);
            }
        }
    }


    /**
     * If a dialog exists and is hidden, it is shown; the first call only creates it. The post's
     * callbacks become Handler messages: a success carries the body as obj and the callback's
     * request code as what, and a failure becomes ERROR with the code in arg1.
     */
    public void requestService(int what, String REQUESTURL, Map<String, String> parameters) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        } else if (dialog == null) {
            dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        }

        NetTools.getInstance().postRequest(what, REQUESTURL, parameters, new NetTools.RequestReslut() {
            @Override
            public void onResponse(String result, int requestCode) {
                Message message = handler.obtainMessage();
                message.obj = result;
                message.what = requestCode;
                handler.sendMessage(message);
            }

            @Override
            public void onError(int requtCode) {
                // Passing the failed code in arg1 lets the handler give back a load-more page
                // without needing a separate field.
                handler.obtainMessage(ERROR, requtCode, 0).sendToTarget();

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Drops replies still waiting in the queue so that none of them touches this activity's
        // views after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
