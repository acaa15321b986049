/*
 * Shows one product's detail page: onCreate fetches the product by the goods_id intent extra, and
 * the JSON reply fills the banner, prices, stock, points, description WebView and action buttons.
 * Every network call goes through requestService, which shows a shared loading dialog and posts
 * each reply to handler under the request code NetTools reports back. handler dismisses the
 * dialog, checks the reply's error field and updates the screen or opens another activity.
 * viewClick serves all buttons; the favorite, add-to-cart and buy buttons get it only after the
 * product arrives, and read the product from their view tags and goodsInfo.
 */
package bridaren.zibo.com.bridaren.main.shoppingmall;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bannerlayout.Interface.OnBannerClickListener;
import com.bannerlayout.widget.BannerLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.login.UserLoginActivity;
import bridaren.zibo.com.bridaren.main.bean.GoodsInfo;
import bridaren.zibo.com.bridaren.main.recycleadapter.banner.ImageLoaderSimpleManager;
import bridaren.zibo.com.bridaren.main.recycleadapter.banner.bean.SimpleBannerModel;
import bridaren.zibo.com.bridaren.shoppingcar.OrderDetailsActivity;
import bridaren.zibo.com.bridaren.shoppingcar.bean.ClearingOrder;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.LogUtils;
import bridaren.zibo.com.bridaren.utils.NetTools;
import bridaren.zibo.com.bridaren.utils.SystemInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailsActivity extends AppCompatActivity {

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.default_banner)
    BannerLayout bannerLayout;
    @BindView(R.id.goods_name)
    TextView goodsName;
    @BindView(R.id.new_price)
    TextView newPrice;
    @BindView(R.id.old_price)
    TextView oldPrice;
    @BindView(R.id.keyongjifen_icon)
    ImageView keyongjifenIcon;
    @BindView(R.id.keyongjifen_tv)
    TextView keyongjifenTv;
    @BindView(R.id.kuai_di)
    TextView kuaiDi;
    @BindView(R.id.xiao_liang)
    TextView xiaoLiang;
    @BindView(R.id.pei_song)
    TextView peiSong;
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.shoucang)
    TextView shoucang;
    @BindView(R.id.gouwuche)
    TextView gouwuche;
    @BindView(R.id.jiaru_gouwuche)
    TextView jiaruGouwuche;
    @BindView(R.id.liji_goumai)
    TextView lijiGoumai;
    @BindView(R.id.shengyu)
    TextView shengyu;
    /**
     * Loading dialog shared by all requests; created lazily on the first requestService call and
     * dismissed by handler on any reply, so overlapping requests share one dialog.
     */
    Dialog dialog;
    /**
     * These codes double as Message.what values in handler, and ERROR is sent for any failed
     * request whatever its code, so every code must stay distinct.
     */
    public static final int ERROR = 1001;
    public static final int GoodsInfoCode = 1002;
    public static final int CollectGoodsDelCode = 1003;
    public static final int CollectGoodsAddCode = 1008;
    public static final int AddShoppingCarCode = 1007;
    public static final int ClearingOrderCode = 104;
    /**
     * Last product parsed from a successful GoodsInfoCode reply; null until then. The favorite
     * branches read and update its collect flag so the next tap sends the opposite request.
     */
    GoodsInfo goodsInfo;
    /**
     * Created while the activity is constructed on the main thread, so it runs on the main looper;
     * NetTools callbacks post here so the views are touched only on that thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any reply, success or failure, ends the wait, so the dialog closes before the code
            // is examined.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case GoodsInfoCode:
                    String json = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // The reply is parsed twice: as a plain JSONObject to check error == 0,
                        // then by Gson into GoodsInfo only on success; otherwise the server's
                        // message field is shown. A reply that is not JSON lands in the catch,
                        // which only prints the trace and leaves the page unfilled.
                        if (jsonObject.getInt("error") == 0) {
                            Gson gson = new Gson();
                            goodsInfo = gson.fromJson((String) msg.obj, GoodsInfo.class);
                            GoodsInfo.DataBean dataBean = goodsInfo.getData();
                            // Virtual-card products get no add-to-cart button; the buy button
                            // stays.
                            if ("virtual_card".equals(dataBean.getExtension_code())) {
                                jiaruGouwuche.setVisibility(View.GONE);
                            }
                            // The widgets, tags and listeners are filled for every product; the
                            // banner only when the album has at least one image.
                            setWidgetData(dataBean);
                        } else {
                            Toast.makeText(GoodsDetailsActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case CollectGoodsDelCode:
                    String collectGoodsDel = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(collectGoodsDel);
                        if (jsonObject.getInt("error") == 0) {
                            // setCompoundDrawables draws with the drawable's own bounds, which
                            // start empty, so they are set to its minimum size first or the heart
                            // would not appear.
                            Drawable drawable = getResources().getDrawable(R.drawable.xin_huise);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            shoucang.setCompoundDrawables(null, drawable, null, null);
                            // Keeps the local flag in step with the server, so the next tap on the
                            // heart sends an add request instead of another delete.
                            goodsInfo.getData().setCollect(0);
                            Toast.makeText(GoodsDetailsActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(GoodsDetailsActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case CollectGoodsAddCode:
                    String CollectGoodsAdd = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(CollectGoodsAdd);
                        if (jsonObject.getInt("error") == 0) {
                            Drawable drawable = getResources().getDrawable(R.drawable.xin_hongse);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            shoucang.setCompoundDrawables(null, drawable, null, null);
                            // Marks the product as favorited, so the next tap on the heart sends a
                            // delete request.
                            goodsInfo.getData().setCollect(1);
                            Toast.makeText(GoodsDetailsActivity.this, "添加收藏成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(GoodsDetailsActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case ClearingOrderCode:
                    String clearingOrderJson = (String) msg.obj;
                    Gson gson1 = new Gson();
                    try {
                        JSONObject jsonObject = new JSONObject(clearingOrderJson);
                        if (jsonObject.getInt("error") == 0) {
                            // The whole reply goes to the order screen as an extra; nothing on
                            // this page changes.
                            ClearingOrder clearingOrder = gson1.fromJson(clearingOrderJson, ClearingOrder.class);
                            Intent intent = new Intent(GoodsDetailsActivity.this, OrderDetailsActivity.class);
                            intent.putExtra("ClearingOrder", clearingOrder);
                            startActivity(intent);
                        } else {
                            Toast.makeText(GoodsDetailsActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case AddShoppingCarCode:
                    String addShoppingcar = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(addShoppingcar);
                        if (jsonObject.getInt("error") == 0) {
                            Toast.makeText(GoodsDetailsActivity.this, "添加购物车成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(GoodsDetailsActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                // Sent by onError for any request; the dialog was already dismissed above.
                case ERROR:
                    Toast.makeText(GoodsDetailsActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };
    /**
     * One listener for every button. Each action except going back first needs a logged-in user:
     * when the application holds no result bean it opens the login screen and returns without
     * sending anything.
     */
    public View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.shoucang:
                    if (BridaRenApplication.getInstance().getResultBean() == null) {
                        Intent intent = new Intent(GoodsDetailsActivity.this, UserLoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    if (goodsInfo.getData().getCollect() == 1) {  //如果已经是收藏状态则取消收藏
                        // setWidgetData sets this tag before it attaches the listener to the
                        // heart, so the tag holds the product whenever this runs.
                        GoodsInfo.DataBean dataBean = (GoodsInfo.DataBean) v.getTag();
                        Map<String, String> params = new HashMap<>();
                        // Both favorite endpoints get the same three parameters; only the URL and
                        // request code differ.
                        params.put("goods_id", dataBean.getGoods_id());
                        params.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                        params.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                        requestService(CollectGoodsDelCode, Constant.CollectGoodsDel, params);
                    } else {  //如果不是收藏状态
                        GoodsInfo.DataBean dataBean = (GoodsInfo.DataBean) v.getTag();
                        Map<String, String> params = new HashMap<>();
                        params.put("goods_id", dataBean.getGoods_id());
                        params.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                        params.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                        requestService(CollectGoodsAddCode, Constant.CollectGoodsAdd, params);
                    }
                    break;
                case R.id.gouwuche:
                    if (BridaRenApplication.getInstance().getResultBean() == null) {
                        Intent intent = new Intent(GoodsDetailsActivity.this, UserLoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    Intent intent = new Intent(GoodsDetailsActivity.this, ShoppingCarActivity.class);
                    startActivity(intent);
                    break;
                case R.id.jiaru_gouwuche:
                    if (BridaRenApplication.getInstance().getResultBean() == null) {
                        Intent intent1 = new Intent(GoodsDetailsActivity.this, UserLoginActivity.class);
                        startActivity(intent1);
                        return;
                    }
                    GoodsInfo.DataBean dataBean = (GoodsInfo.DataBean) v.getTag();
                    Map<String, String> params = new HashMap<>();
                    // The add-to-cart endpoint takes the id under goodsId, unlike the goods_id key
                    // the other requests use.
                    params.put("goodsId", dataBean.getGoods_id());
                    params.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    params.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    requestService(AddShoppingCarCode, Constant.AddShopping, params);
                    break;
                case R.id.liji_goumai:
                    if (BridaRenApplication.getInstance().getResultBean() == null) {
                        Intent intent2 = new Intent(GoodsDetailsActivity.this, UserLoginActivity.class);
                        startActivity(intent2);
                        return;
                    }
                    // Reads the tag through the field rather than through v; both are the same
                    // view in this case.
                    GoodsInfo.DataBean dataBean1 = (GoodsInfo.DataBean) lijiGoumai.getTag();
                    int goodsNumber = Integer.valueOf(dataBean1.getGoods_number());
                    Map<String, String> params1 = new HashMap<>();
                    params1.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    params1.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    params1.put("goods_id", dataBean1.getGoods_id());
                    // Buy-now always orders a single unit; the reply is a clearing order that
                    // handler passes on to the order details screen.
                    params1.put("goodsCnt", "1");
                    requestService(ClearingOrderCode, Constant.ImmediatelyBuy, params1);
                    break;
                case R.id.left_image:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        ButterKnife.bind(this);
        // Posted so it runs once the view is attached and laid out, when its layout params exist;
        // it makes the banner a square as wide as the screen, e.g. a 1080 px display gives a 1080
        // × 1080 banner.
        bannerLayout.post(new Runnable() {
            @Override
            public void run() {
                int width= SystemInfo.getDisplayWidth(GoodsDetailsActivity.this);
                ViewGroup.LayoutParams layoutParams=bannerLayout.getLayoutParams();
                layoutParams.width=width;
                layoutParams.height=width;
                bannerLayout.setLayoutParams(layoutParams);
            }
        });
        bannerLayout.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(View view, int position, Object object) {
                // Banner taps only log the clicked item; they open nothing.
                LogUtils.e("点击"+object);
            }
        });
        titleText.setText("商品");
        leftImage.setOnClickListener(viewClick);
        // Wide viewport with overview mode zooms the description HTML out to fit the screen width;
        // the built-in zoom controls let the user enlarge it again.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().supportZoom();
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Starts the page at 50 percent scale.
        mWebView.setInitialScale(50);
        // Without a goods_id extra the request is still sent, carrying a null id.
        String goods_id = getIntent().getStringExtra("goods_id");
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goods_id);
        // Session parameters are added only for a logged-in user, so guests can still view the
        // product.
        if (BridaRenApplication.getInstance().getResultBean() != null) {
            params.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
            params.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
        }
        // Cart and back buttons work before the product loads; the product-dependent buttons get
        // viewClick later in setWidgetData.
        gouwuche.setOnClickListener(viewClick);
        // The only automatic request; the rest of the page waits for its GoodsInfoCode reply in
        // handler.
        requestService(GoodsInfoCode, Constant.GoodsInfo, params);
    }

    /**
     * Called from handler for each successful product reply; fills every widget from dataBean and
     * attaches viewClick, with the product as tag, to the buttons whose actions need it.
     */
    @SuppressLint("SetTextI18n")
    public void setWidgetData(GoodsInfo.DataBean dataBean) {
        // Banner with page numbers, dots and 3000 ms autoplay, fed with the album images in their
        // original order. A product without album images keeps the empty banner.
        if (dataBean.getXiangce() != null && dataBean.getXiangce().size() > 0) {
            bannerLayout.initPageNumView().initTips(false,true,false).setTipsDotsSelector(R.drawable.banner)
                    .setDotsSite(13).setImageLoaderManager(new ImageLoaderSimpleManager()).setPageNumViewSite(3).
                    initListResources(initModel(dataBean.getXiangce())).setDelayTime(3000).switchBanner(true);
        }
        goodsName.setText(dataBean.getGoods_name());
        // Prices are shown as the server sends them, after a currency sign; nothing is formatted
        // or rounded here.
        newPrice.setText("￥" + dataBean.getShop_price());
        oldPrice.setText("￥" + dataBean.getMarket_price());
        // setFlags replaces the paint's whole flag set with strike-through, so the old price is
        // crossed out.
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // With a null base URL, relative links and images in the description resolve against
        // about:blank; the HTML is decoded as UTF-8.
        mWebView.loadDataWithBaseURL(null,dataBean.getGoods_desc(),"text/html", "UTF-8",null);
        peiSong.setText(Html.fromHtml("配送至<font color='#666666'>全国</font>"));
        xiaoLiang.setText("月销" + dataBean.getSale_number() + "笔");
        // Zero points hides both the icon and the label; any other value is shown.
        if (dataBean.getIntegral() != 0) {
            keyongjifenTv.setText("可用积分" + dataBean.getIntegral());
        } else {
            keyongjifenIcon.setVisibility(View.GONE);
            keyongjifenTv.setVisibility(View.GONE);
        }
        // Each button that acts on the product carries it as its tag, which viewClick reads back;
        // tag and listener are both set here on the main thread before any tap can arrive.
        shoucang.setTag(dataBean);
        shoucang.setOnClickListener(viewClick);
        gouwuche.setOnClickListener(viewClick);
        jiaruGouwuche.setTag(dataBean);
        jiaruGouwuche.setOnClickListener(viewClick);
        lijiGoumai.setOnClickListener(viewClick);
        lijiGoumai.setTag(dataBean);
        // collect 0 draws the grey heart and any other value the red one, matching the flag the
        // favorite replies set.
        if (dataBean.getCollect() == 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.xin_huise);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            shoucang.setCompoundDrawables(null, drawable, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.xin_hongse);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            shoucang.setCompoundDrawables(null, drawable, null, null);
        }
        shengyu.setText("库存:"+dataBean.getGoods_number());
        // Stock arrives as text and is parsed with Integer.valueOf, which throws
        // NumberFormatException for non-numeric text; zero stock only greys the buy button's
        // background and leaves its listener attached.
        if (Integer.valueOf(dataBean.getGoods_number())==0){
            lijiGoumai.setBackgroundColor(getResources().getColor(R.color.line_color));
        }
    }

    /**
     * Wraps each album entry's image URL in a SimpleBannerModel, keeping album order, for
     * ImageLoaderSimpleManager to load; an empty album gives an empty list.
     */
    public List<SimpleBannerModel> initModel(List<GoodsInfo.DataBean.XiangceBean> xiangceBeanList) {
        List<SimpleBannerModel> mStringList = new ArrayList();
        for (int i = 0; i < xiangceBeanList.size(); i++) {
            SimpleBannerModel model = new SimpleBannerModel();
            model.setBannerUrl(xiangceBeanList.get(i).getImg_url());
            mStringList.add(model);
        }
        return mStringList;
    }

    /**
     * Sends params to url through NetTools.postRequest and routes the outcome to handler: a reply
     * arrives as a message whose what is the taskId NetTools reports and whose obj is the raw
     * reply text, a failure as an empty ERROR message.
     */
    public void requestService(final int requestCode, String url, Map<String, String> params) {
        // The first call only creates the dialog; later calls show it again if a reply has
        // dismissed it.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        } else if (dialog == null) {
            dialog = DialogUtils.getInstance().createLoadingDialog(GoodsDetailsActivity.this, "请稍等...");
        }
        NetTools.getInstance().postRequest(requestCode, url, params, new NetTools.RequestReslut() {
            @Override
            public void onResponse(String result, int taskId) {
                // obtainMessage takes a pooled Message; sendMessage moves the reply onto the main
                // thread whichever thread calls back.
                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.what = taskId;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(int taskId) {
                handler.sendEmptyMessage(ERROR);
            }
        });
    }
}
