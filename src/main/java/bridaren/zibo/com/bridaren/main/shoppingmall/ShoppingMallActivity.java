/*
 * Builds the shop home screen: a four-slot advert block, a grid of shop categories, a horizontal
 * flash-sale list with a countdown, and two three-column product grids. onCreate sends four
 * requests through requestService, each tagged with one of the int codes. Each reply is posted to
 * the handler with its code as msg.what. The handler's switch parses the JSON with Gson and hands
 * the data to the matching adapter, to loadImage or to refreshClock. Clicks open details, category
 * lists, search, web pages or login, or start an add-to-cart request through the same request
 * path.
 */
package bridaren.zibo.com.bridaren.main.shoppingmall;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.customerview.MyScrollView;
import bridaren.zibo.com.bridaren.login.UserLoginActivity;
import bridaren.zibo.com.bridaren.main.bean.AdScrm;
import bridaren.zibo.com.bridaren.main.bean.GetCategory;
import bridaren.zibo.com.bridaren.main.bean.GoodsCatList;
import bridaren.zibo.com.bridaren.main.bean.SaleList;
import bridaren.zibo.com.bridaren.publicview.SearchViewActivity;
import bridaren.zibo.com.bridaren.publicview.WebviewActivity;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.CountDownTimer;
import bridaren.zibo.com.bridaren.utils.DateUtil;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.LogUtils;
import bridaren.zibo.com.bridaren.utils.NetTools;
import bridaren.zibo.com.bridaren.utils.SystemInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingMallActivity extends AppCompatActivity {


    /**
     * Created in onCreate before any request is sent, so the GetCategory reply always finds it
     * ready to take the list.
     */
    ShoppingMallActivity.GridViewAdapter gridViewAdapter;
    @BindView(R.id.grid_view)
    GridView gridView;

    @BindView(R.id.qiche_yongpin_recyclerview)
    RecyclerView qicheYongpinRecyclerview;
    @BindView(R.id.more_qicheyongpin)
    TextView moreQicheyongpin;
    /**
     * Filled from the first element of the GoodsCatList reply. qichePeiJianAdapter below takes the
     * second.
     */
    ShoppingMallActivity.QiCheXiangGuanAdapter qicheYongPinAdapter;

    @BindView(R.id.qiche_peijian_recyclerview)
    RecyclerView qichePeijianRecyclerview;
    @BindView(R.id.more_qichepeijian)
    TextView moreQichepeijian;
    ShoppingMallActivity.QiCheXiangGuanAdapter qichePeiJianAdapter;
    @BindView(R.id.topView)
    LinearLayout topView;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.parentView)
    LinearLayout parentView;
    @BindView(R.id.hour_text)
    TextView hourText;
    @BindView(R.id.minute_text)
    TextView minuteText;
    @BindView(R.id.millisecond_text)
    TextView millisecondText;
    @BindView(R.id.miaosha_recyclerView)
    RecyclerView miaoshaRecyclerView;
    @BindView(R.id.shangcheng_remai_layout)
    LinearLayout shangchengRemaiLayout;
    @BindView(R.id.sreach_layout)
    LinearLayout sreachLayout;
    @BindView(R.id.scroll_view)
    MyScrollView scrollView;
    @BindView(R.id.left_leftimage)
    ImageView leftLeftimage;
    @BindView(R.id.right_top_image)
    ImageView rightTopImage;
    @BindView(R.id.right_bottom_left)
    ImageView rightBottomLeft;
    @BindView(R.id.right_bottom_right)
    ImageView rightBottomRight;
    @BindView(R.id.search_icon)
    ImageView searchIcon;
    @BindView(R.id.hint_text)
    TextView hintText;

    /**
     * Loading dialog shared by every request: requestService creates or shows it, and the first
     * reply of any kind dismisses it.
     */
    Dialog dialog;
    //分页
    public int CurentPage = 1;//第一页
    /**
     * CurentPage and PageSize only go into a params map in onCreate, which is not passed to any
     * request.
     */
    public int PageSize = 10;//页面容量
    ShoppingMallActivity.MiaoShaAdapter miaoShaAdapter;
    /**
     * The single running countdown; refreshClock cancels the previous one before starting a new
     * one, and onDestroy cancels it.
     */
    CountDownTimer timeCounter;
    /**
     * End date of the first flash-sale item, kept so onFinish can restart the countdown from the
     * same target.
     */
    String miaosha_endTime;
    /**
     * Request codes travel to NetTools and come back as msg.what, so the handler's switch depends
     * on them staying distinct. ERROR is used for every failed request, whatever its code.
     */
    public final int ERROR = 100;
    public final int GetCategoryCode = 101;
    public final int AdScrmCode = 102;
    public final int SaleListCode = 103;
    public final int GoodsCatListCode = 104;
    public final int AddShoppingCarCode = 1007;
    public final int SearchResult = 1008;

    /**
     * Created during field initialisation on the main thread, so the no-argument Handler binds to
     * the main looper and every reply is handled on the UI thread, whichever thread the callback
     * used.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any reply, success or error, closes the shared dialog, even if other requests from
            // the same batch are still pending.
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case AddShoppingCarCode:  //加入购物车
                    String addshopingcar = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(addshopingcar);
                        // The reply's "error" field decides the outcome: 0 shows the fixed success
                        // text, any other value shows the server's "message". A reply that is not
                        // valid JSON is only logged.
                        int error = jsonObject.getInt("error");
                        if (error == 0) {
                            Toast.makeText(ShoppingMallActivity.this, "添加购物车成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ShoppingMallActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case ERROR:
                    Toast.makeText(ShoppingMallActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    break;
                case GetCategoryCode:  //商城分类
                    String result = (String) msg.obj;
                    Gson gson = new Gson();
                    GetCategory getCategory = gson.fromJson(result, GetCategory.class);
                    if (getCategory.getError() == 0) {
                        List<GetCategory.DataBean> list = getCategory.getData();
                        // A null or empty list leaves the grid with its previous contents rather
                        // than clearing it.
                        if (list != null && list.size() > 0) {
                            gridViewAdapter.setList(list);
                        }

                    } else {
                        Toast.makeText(ShoppingMallActivity.this, getCategory.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case AdScrmCode:   //获取图片
                    String adScrm = (String) msg.obj;
                    Gson gson2 = new Gson();
                    AdScrm adScrmBean = gson2.fromJson(adScrm, AdScrm.class);
                    if (adScrmBean.getError() == 0) {
                        List<AdScrm.DataBean> adScrms = adScrmBean.getData();
                        // loadImage reads indexes 0 to 3, so any other count returns before it is
                        // called. In that case the advert images get no tags and no click
                        // listeners.
                        if (adScrms.size() != 4) {
                            return;
                        }
                        loadImage(adScrms);
                    } else {
                        Toast.makeText(ShoppingMallActivity.this, adScrmBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case SaleListCode:  //秒杀商品的列表
                    String saleList = (String) msg.obj;
                    Gson gson1 = new Gson();
                    SaleList saleListBean = gson1.fromJson(saleList, SaleList.class);
                    if (saleListBean.getError() == 0) {
                        List<SaleList.DataBean> lists = saleListBean.getData();
                        // An empty or missing list returns early, so no adapter is set and no
                        // clock starts.
                        if (null != lists && lists.size() != 0) {
                            // A new adapter and a horizontal layout manager are built on each
                            // successful reply rather than reusing one.
                            miaoShaAdapter = new ShoppingMallActivity.MiaoShaAdapter(ShoppingMallActivity.this);
                            miaoShaAdapter.setData(lists);
                            LinearLayoutManager liner = new LinearLayoutManager(ShoppingMallActivity.this);
                            liner.setOrientation(LinearLayoutManager.HORIZONTAL);
                            miaoshaRecyclerView.setLayoutManager(liner);
                            miaoshaRecyclerView.setAdapter(miaoShaAdapter);
                            // The countdown target comes only from item 0; the other items' end
                            // dates are not read.
                            miaosha_endTime = saleListBean.getData().get(0).getPromote_end_date();

                            // A reply that arrives once the screen is closed starts no clock, as
                            // nothing would cancel it after onDestroy.
                            if (!isFinishing()) {
                                refreshClock(miaosha_endTime);
                            }
                        } else {
                            return;
                        }
                    } else {
                        Toast.makeText(ShoppingMallActivity.this, saleListBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case GoodsCatListCode:

                    String goodsCatList = (String) msg.obj;
                    GoodsCatList goodsCatListBean = new Gson().fromJson(goodsCatList, GoodsCatList.class);
                    if (goodsCatListBean.getError() == 0) {

                        List<GoodsCatList.DataBean> listCat = goodsCatListBean.getData();

                        // Element 0 feeds the first product grid and element 1 the second, by
                        // position in the reply.
                        qicheYongPinAdapter.setData(listCat.get(0).getRoot());
                        qichePeiJianAdapter.setData(listCat.get(1).getRoot());

                    } else {
                        Toast.makeText(ShoppingMallActivity.this, goodsCatListBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
    /**
     * Shared by the back button, the four advert images, the search bar and both "more" links,
     * told apart by view id.
     */
    public View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_image://返回按钮
                    finish();
                    break;
                case R.id.left_leftimage://左侧大图
                case R.id.right_top_image://右侧上
                case R.id.right_bottom_left://右侧下左
                case R.id.right_bottom_right://右侧下右
                    // The tag is the advert set in loadImage; listeners for these four images are
                    // only attached there, after the tag, so the cast finds a bean.
                    AdScrm.DataBean adScrm = (AdScrm.DataBean) v.getTag();
                    // Ad type "1" opens the web screen with type "1" and the ad text under
                    // "context"; "2" opens goods details by goods id; "3" opens the web screen
                    // with type "2" and the ad URL. Any other type does nothing.
                    if ("1".equals(adScrm.getAd_type())) {
                        Intent intent = new Intent(ShoppingMallActivity.this, WebviewActivity.class);
                        intent.putExtra("title", adScrm.getAd_name());
                        intent.putExtra("type", "1");
                        intent.putExtra("context", adScrm.getAd_text());
                        startActivity(intent);
                    } else if ("2".equals(adScrm.getAd_type())) {

                        Intent intent = new Intent(ShoppingMallActivity.this, GoodsDetailsActivity.class);
                        intent.putExtra("goods_id", adScrm.getGoodsid());
                        startActivity(intent);
                    } else if ("3".equals(adScrm.getAd_type())) {
                        Intent intent = new Intent(ShoppingMallActivity.this, WebviewActivity.class);
                        intent.putExtra("title", adScrm.getAd_name());
                        intent.putExtra("type", "2");
                        intent.putExtra("url", adScrm.getAd_url());
                        startActivity(intent);
                    }
                    break;
                case R.id.sreach_layout:  //顶部搜索框
                    Intent intent = new Intent(ShoppingMallActivity.this, SearchViewActivity.class);
                    intent.putExtra("search_type", "shangpin");
                    // Started for a result so onActivityResult can pick up the chosen search text
                    // under SearchResult.
                    startActivityForResult(intent, SearchResult);

                    break;
                case R.id.more_qicheyongpin://更多汽车用品
                    Intent intentyong = new Intent(ShoppingMallActivity.this, ShoppingMallListActivity.class);
                    // Both "more" links open the same list screen and differ only in the fixed
                    // cat_id they pass, "2" here and "7" below.
                    intentyong.putExtra("cat_id", "2");
                    startActivity(intentyong);
                    break;
                case R.id.more_qichepeijian://  更多汽车配件
                    Intent intentpei = new Intent(ShoppingMallActivity.this, ShoppingMallListActivity.class);
                    intentpei.putExtra("cat_id", "7");
                    startActivity(intentpei);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_mall);
        ButterKnife.bind(this);

        gridViewAdapter = new ShoppingMallActivity.GridViewAdapter();
        gridView.setAdapter(gridViewAdapter);
        gridView.setOnItemClickListener(onGridViewItemClickListener);


        leftImage.setOnClickListener(viewClick);//返回按钮
        // Posted so it runs after the view is attached and laid out, when its LinearLayout params
        // exist. Height is half the display width, e.g. 1080 px wide gives 1080 x 540.
        shangchengRemaiLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = SystemInfo.getDisplayWidth(ShoppingMallActivity.this);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) shangchengRemaiLayout.getLayoutParams();
                linearParams.width = width;
                linearParams.height = (int) (0.5 * width);
                shangchengRemaiLayout.setLayoutParams(linearParams);
            }
        });


        Map<String, String> map = new ArrayMap<>();
        // Only the category request sends parameters; the other three pass null.
        map.put("limit", "10");


        //秒杀分页
        Map<String, String> params = new ArrayMap<>();
        params.put("page_index", CurentPage + "");
        params.put("page_size", PageSize + "");
        // The four requests are sent before the product adapters below are created. Their replies
        // arrive later, as handler messages, so the adapters already exist by then.
        requestService(AdScrmCode, Constant.AdScrm, null);
        requestService(SaleListCode, Constant.SaleList, null);
        requestService(GetCategoryCode, Constant.GetCategory, map);
        requestService(GoodsCatListCode, Constant.GoodsCatList, null);

        qicheYongPinAdapter = new ShoppingMallActivity.QiCheXiangGuanAdapter(this);
        qicheYongpinRecyclerview.setAdapter(qicheYongPinAdapter);
        // Three columns with scrolling turned off, so the grid does not scroll on its own inside
        // the page's scroll view.
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(this, 3);
        gridLayoutManager.setScrollEnabled(false);
        qicheYongpinRecyclerview.setLayoutManager(gridLayoutManager);

        qichePeiJianAdapter = new ShoppingMallActivity.QiCheXiangGuanAdapter(this);
        qichePeijianRecyclerview.setAdapter(qichePeiJianAdapter);
        MyGridLayoutManager gridLayoutManager1 = new MyGridLayoutManager(this, 3);
        gridLayoutManager1.setScrollEnabled(false);
        qichePeijianRecyclerview.setLayoutManager(gridLayoutManager1);
        moreQicheyongpin.setOnClickListener(viewClick);
        moreQichepeijian.setOnClickListener(viewClick);
        sreachLayout.setOnClickListener(viewClick);
    }


    //	计时更新
    public void refreshClock(String mDate) {
        Date dates = DateUtil.parse(mDate);
        long time = dates.getTime();
        DateUtil.getDay(dates);
        // Remaining time in ms. For example, an end date 90 minutes ahead gives 5,400,000.
        long moblieTime = time - System.currentTimeMillis();
        long hour = DateUtil.getHour(moblieTime);
        long minute = DateUtil.getMinute(moblieTime);
        long millis = DateUtil.getMillis(moblieTime);

        // Values under 10 get a leading zero, so 7 shows as "07" and 12 as "12".
        hourText.setText(String.valueOf(hour < 10 ? "0" + hour : hour));
        minuteText.setText(String.valueOf(minute < 10 ? "0" + minute : minute));
        // Reset to "00" until the first tick writes the real seconds value.
        millisecondText.setText("00");

        // Cancelling first keeps a single timer alive when a second sale reply or onFinish calls
        // this method again.
        if (null != timeCounter) {
            timeCounter.cancel();
            timeCounter = null;
        }
        // Runs for the span returned by DateUtil.getMillis, ticking every 1000 ms.
        timeCounter = new CountDownTimer(millis, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                long second = DateUtil.getSecond(millisUntilFinished);
                String s = second < 10 ? "0" + second : String.valueOf(second);
                millisecondText.setText(s);
            }

            @Override
            public void onFinish() {
                LogUtils.e("onFinish");
                // Restarts from miaosha_endTime rather than mDate. Both hold the same value unless
                // a newer sale reply has replaced the field.
                refreshClock(miaosha_endTime);
            }
        };
        timeCounter.start();
    }


    /**
     * Shows the shared loading dialog, then posts through NetTools. Both outcomes come back
     * through the handler: a response as a message carrying the reply text and its request code,
     * an error as a bare ERROR message.
     */
    public void requestService(final int reqestCode, String requestUrl, Map<String, String> map) {
        // A dialog that exists but is hidden is shown again. When none exists yet, it is created
        // here and this branch does not call show.
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
        } else if (null == dialog) {
            dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        }

        NetTools.getInstance().postRequest(reqestCode, requestUrl, map, new NetTools.RequestReslut() {
            @Override
            public void onError(int requestCode) {
                // The failing requestCode is dropped, so the handler can only show a generic
                // failure toast.
                handler.sendEmptyMessage(ERROR);

            }

            @Override
            public void onResponse(String data, int requestCode) {
                // obtainMessage reuses pooled Message objects. The request code becomes msg.what
                // so the handler's switch can route the body.
                Message msg = handler.obtainMessage();
                msg.obj = data;
                msg.what = requestCode;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Backs the category GridView; it starts with an empty list so getCount returns 0 before the
     * first reply.
     */
    class GridViewAdapter extends BaseAdapter {
        List<GetCategory.DataBean> gridViewList;

        public GridViewAdapter() {
            gridViewList = new ArrayList<>();
        }

        /**
         * Keeps the given list by reference rather than copying it, then asks the grid to redraw.
         */
        public void setList(List<GetCategory.DataBean> gridViewList) {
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
            // Uses the position as the id; the click listener looks items up by position, not by
            // id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShoppingMallActivity.GridViewAdapter.MyViewHolder myViewHolder = null;
            // A recycled view already carries its holder in its tag, so findViewById runs only
            // when a row is first inflated.
            if (null == convertView) {
                myViewHolder = new ShoppingMallActivity.GridViewAdapter.MyViewHolder();
                convertView = LayoutInflater.from(ShoppingMallActivity.this).inflate(R.layout.diytypelist_item, parent, false);
                myViewHolder.name = convertView.findViewById(R.id.name);
                myViewHolder.imageView = convertView.findViewById(R.id.imageView);
                convertView.setTag(myViewHolder);
            } else {
                myViewHolder = (ShoppingMallActivity.GridViewAdapter.MyViewHolder) convertView.getTag();
            }
            GetCategory.DataBean dataBean = gridViewList.get(position);
            // Images load through the application context, so the request is not bound to this
            // activity's lifecycle. The placeholder shows until the image arrives.
            Glide.with(BridaRenApplication.getInstance()).load(dataBean.getCat_img()).placeholder(R.drawable.group1917).into(myViewHolder.imageView);
            myViewHolder.name.setText(dataBean.getCat_name());

            return convertView;
        }

        public class MyViewHolder {
            TextView name;
            ImageView imageView;
        }
    }

    //点击事件
    public AdapterView.OnItemClickListener onGridViewItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            GetCategory.DataBean dataBean = (GetCategory.DataBean) parent.getAdapter().getItem(position);


            Intent intent = new Intent(ShoppingMallActivity.this, ShoppingMallListActivity.class);
            intent.putExtra("cat_id", dataBean.getCat_id());
            startActivity(intent);

        }
    };


    /**
     * Used for both product grids; each instance is fed a different element of the GoodsCatList
     * reply.
     */
    public class QiCheXiangGuanAdapter extends RecyclerView.Adapter<ShoppingMallActivity.QiCheXiangGuanAdapter.MyViewHolder> {
        List<GoodsCatList.DataBean.RootBean> listBeen;
        Context context;

        public QiCheXiangGuanAdapter(Context context) {
            listBeen = new ArrayList<>();
            this.context = context;
        }

        public void setData(List<GoodsCatList.DataBean.RootBean> listBeen1) {
            listBeen = listBeen1;
            notifyDataSetChanged();
        }

        @Override
        public ShoppingMallActivity.QiCheXiangGuanAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the layout params in the item's root XML are not
            // applied.
            View v = LayoutInflater.from(context).inflate(R.layout.accessories_item, null, false);
            return new ShoppingMallActivity.QiCheXiangGuanAdapter.MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ShoppingMallActivity.QiCheXiangGuanAdapter.MyViewHolder holder, int position) {
            GoodsCatList.DataBean.RootBean rootBean = listBeen.get(position);
            holder.goodsName.setText(rootBean.getGoods_name());
            holder.goodsPrice.setText("￥" + rootBean.getShop_price());

            // INVISIBLE rather than GONE keeps the sales-count space, so all cards keep the same
            // layout.
            holder.payNumber.setVisibility(View.INVISIBLE);

            Glide.with(BridaRenApplication.getInstance()).load(rootBean.getGoods_thumb()).placeholder(R.drawable.group1913).into(holder.goodsIcon);

            // Tapping the card opens goods details, while the cart icon below has its own
            // listener.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShoppingMallActivity.this, GoodsDetailsActivity.class);
                    intent.putExtra("goods_id", rootBean.getGoods_id());
                    startActivity(intent);
                }
            });

            holder.shoppingCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // With no logged-in result bean the user is sent to login; otherwise an
                    // add-to-cart request is sent with the goods id and the stored token and
                    // logincode. Its reply is handled under AddShoppingCarCode.
                    if (BridaRenApplication.getInstance().getResultBean() == null) {
                        Intent intent = new Intent(ShoppingMallActivity.this, UserLoginActivity.class);
                        startActivity(intent);
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("goodsId", rootBean.getGoods_id());
                        map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                        map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                        requestService(AddShoppingCarCode, Constant.AddShopping, map);
                    }
                }
            });

        }


        @Override
        public int getItemCount() {
            return listBeen.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            View view;
            TextView goodsName;
            TextView payNumber;
            TextView goodsPrice;
            ImageView goodsIcon;
            ImageView shoppingCar;

            public MyViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                goodsName = itemView.findViewById(R.id.goods_name);
                payNumber = itemView.findViewById(R.id.pay_number);
                goodsPrice = itemView.findViewById(R.id.goods_price);
                goodsIcon = itemView.findViewById(R.id.goods_icon);
                shoppingCar = itemView.findViewById(R.id.shopping_car_icon);
                // The icon is made square at a third of the display width, matching the
                // three-column grid. For example, a 1080 px display gives a 360 x 360 icon.
                int width = SystemInfo.getDisplayWidth(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / 3, width / 3);
                goodsIcon.setLayoutParams(layoutParams);
            }
        }

    }

    /**
     * Binds adverts 0 to 3 to the left, top-right, bottom-left and bottom-right images in that
     * order. It stores each bean as the view's tag for viewClick. The caller ensures the list
     * holds exactly four items.
     */
    public void loadImage(List<AdScrm.DataBean> adScrms) {   //加载图片
        AdScrm.DataBean leftAd = adScrms.get(0);
        Glide.with(BridaRenApplication.getInstance()).load(leftAd.getAd_img()).placeholder(R.drawable.group1924).into(leftLeftimage);
        leftLeftimage.setTag(leftAd);

        AdScrm.DataBean rightTopAd = adScrms.get(1);
        Glide.with(BridaRenApplication.getInstance()).load(rightTopAd.getAd_img()).placeholder(R.drawable.group1923).into(rightTopImage);
        rightTopImage.setTag(rightTopAd);

        AdScrm.DataBean rightBottomLeftAd = adScrms.get(2);
        Glide.with(BridaRenApplication.getInstance()).load(rightBottomLeftAd.getAd_img()).placeholder(R.drawable.group1922).into(rightBottomLeft);
        rightBottomLeft.setTag(rightBottomLeftAd);


        AdScrm.DataBean rightBottomRightAd = adScrms.get(3);
        Glide.with(BridaRenApplication.getInstance()).load(rightBottomRightAd.getAd_img()).placeholder(R.drawable.group1922).into(rightBottomRight);
        rightBottomRight.setTag(rightBottomRightAd);
        // Listeners are attached only after every tag is set, so a click never finds an untagged
        // image.
        leftLeftimage.setOnClickListener(viewClick);
        rightTopImage.setOnClickListener(viewClick);
        rightBottomRight.setOnClickListener(viewClick);
        rightBottomLeft.setOnClickListener(viewClick);

    }

    /**
     * Backs the horizontal flash-sale list; tapping an item opens its goods details.
     */
    public class MiaoShaAdapter extends RecyclerView.Adapter<ShoppingMallActivity.MiaoShaAdapter.MyViewHolder> {
        List<SaleList.DataBean> listBeen;
        Context context;

        public MiaoShaAdapter(Context context) {
            listBeen = new ArrayList<>();
            this.context = context;
        }

        public void setData(List<SaleList.DataBean> listBeen1) {
            listBeen = listBeen1;
            notifyDataSetChanged();
        }

        @Override
        public ShoppingMallActivity.MiaoShaAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.miaosha_item, null, false);
            return new ShoppingMallActivity.MiaoShaAdapter.MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ShoppingMallActivity.MiaoShaAdapter.MyViewHolder holder, int position) {
            SaleList.DataBean dataBean = listBeen.get(position);
            holder.newPrice.setText("￥" + dataBean.getShop_price());
            holder.oldPrice.setText("￥" + dataBean.getMarket_price());
            // Strikes through the market price so it reads as the old price next to the sale
            // price.
            holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
            Glide.with(BridaRenApplication.getInstance()).load(dataBean.getGoods_thumb()).placeholder(R.drawable.group1913).into(holder.goodsIcon);

            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShoppingMallActivity.this, GoodsDetailsActivity.class);
                    intent.putExtra("goods_id", dataBean.getGoods_id());
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return listBeen.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            View view;
            TextView newPrice;
            TextView oldPrice;
            ImageView goodsIcon;

            public MyViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                newPrice = itemView.findViewById(R.id.new_price);
                oldPrice = itemView.findViewById(R.id.old_price);
                goodsIcon = itemView.findViewById(R.id.goods_icon);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only acts when the search screen returns its own result code; a cancelled search, with
        // any other code, is ignored. The chosen text is shown in the search bar and passed on as
        // "vaule".
        if (SearchResult == requestCode && resultCode == SearchViewActivity.SearchViewActivityResultCode) {

            Intent intent = new Intent(ShoppingMallActivity.this, ShoppingMallListActivity.class);
            intent.putExtra("vaule", data.getStringExtra("result"));
            hintText.setText(data.getStringExtra("result"));
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onFinish cannot restart it on a destroyed screen.
        if (null != timeCounter) {
            timeCounter.cancel();
            timeCounter = null;
        }
        // Closes the loading dialog with its window, so it does not leak.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
