/*
 * Shows a news list under a banner header, with pull-to-refresh and paged load-more. Every request
 * goes through requestService, which shows a loading dialog and posts through NetTools. The
 * callback sends the reply text to handler, with the request code as msg.what, so the handler
 * routes each reply by the code that started it. CurrentPage is shared: a refresh resets it to 1
 * and each load-more adds 1 before sending. The handler first clears the dialog, the refresh
 * spinner and the load-more state, then parses the reply for its code.
 */
package bridaren.zibo.com.bridaren.main.newspackage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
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

import com.bannerlayout.widget.BannerLayout;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.main.bean.LoopList;
import bridaren.zibo.com.bridaren.main.bean.NewsList;
import bridaren.zibo.com.bridaren.main.recycleadapter.banner.ImageLoaderSimpleManager;
import bridaren.zibo.com.bridaren.main.recycleadapter.banner.bean.SimpleBannerModel;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;
import bridaren.zibo.com.bridaren.utils.SystemInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NewsCenterActivity
 * 新闻中心
 */
public class NewsCenterActivity extends AppCompatActivity {

    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Sent as page_size and also used as the threshold that decides whether another page may
     * exist.
     */
    public int PageSize = 10;
    public int CurrentPage = 1;
    /**
     * Created on the first request and shown again on later ones when hidden.
     */
    Dialog dialog;
    NewListAdapter newListAdapter;
    /**
     * These codes go out with each request and come back as msg.what. ERROR is sent for any failed
     * request, whichever one it was.
     */
    public static final int ERROR = 1001;
    public static final int BannerDataCode = 1002;
    public static final int RefreshCode = 1003;
    public static final int LoadMoreCode = 1004;
    BannerLayout bannerLayout;
    /**
     * Built on the activity's thread, so replies from NetTools callbacks reach the views on that
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // onCreate starts two requests, so the first reply to arrive dismisses the dialog for
            // both.
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // This ends load-more whatever the reply holds; a full page opens it again below.
            if(newListAdapter.isLoading()){
                newListAdapter.loadMoreEnd();
            }

            switch (msg.what) {
                case ERROR:
                    Toast.makeText(NewsCenterActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case BannerDataCode:
                    String bannerJSON = (String) msg.obj;
                    Gson gson = new Gson();
                    LoopList loopList = gson.fromJson(bannerJSON, LoopList.class);
                    // When the banner list is empty or null, the banner is left unconfigured and
                    // the header stays blank.
                    if (loopList.getError() == 0) {
                        List<LoopList.DataBean> dataBeans = loopList.getData();
                        if(dataBeans != null && dataBeans.size() > 0) {
                            bannerLayout.initPageNumView()
                                    .initTips(false, true, false)
                                    .setTipsDotsSelector(R.drawable.banner)                     //原点导航条的图片
                                    .setDotsSite(13)                                    //导航条的位置
                                    .setImageLoaderManager(new ImageLoaderSimpleManager())                                 //设置显示图片的加载管理，用于自定义图片加载框架
                                    .setPageNumViewSite(3)                                //设置页码位置
                                    .initListResources(initModel(dataBeans))                             //设置资源数据
                                    .setDelayTime(3000)                                                  //设置循环切换图片时间
                                    .switchBanner(true);                                                 //设置循环切换
                        }
                    } else {
                        Toast.makeText(NewsCenterActivity.this, loopList.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case RefreshCode:
                    String refreshjson = (String) msg.obj;
                    JSONObject jsonObject = null;
                    try {
                        // The reply is parsed twice: first as a JSONObject to read error and
                        // message, then by Gson for the full list.
                        jsonObject = new JSONObject(refreshjson);
                        if (jsonObject.getInt("error") == 0) {
                            Gson gsonnewlist = new Gson();
                            NewsList newsList = gsonnewlist.fromJson(refreshjson, NewsList.class);
                            // setNewData replaces the whole list, so a refresh drops pages loaded
                            // earlier.
                            newListAdapter.setNewData(newsList.getData().getRoot());
                        } else {
                            Toast.makeText(NewsCenterActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only printed, and the list stays as it was.
                        e.printStackTrace();
                    }
                    break;
                case LoadMoreCode:
                    String loadmorejson = (String) msg.obj;
                    try {
                        JSONObject loadmoreJSONObject = new JSONObject(loadmorejson);
                        if (loadmoreJSONObject.getInt("error") == 0) {
                            Gson gsonnewlist = new Gson();
                            NewsList newsList = gsonnewlist.fromJson(loadmorejson, NewsList.class);
                            // addData appends after the items already shown.
                            newListAdapter.addData(newsList.getData().getRoot());
                            // Only a full page opens load-more again. With PageSize 10, a page of
                            // 10 calls loadMoreComplete and the next scroll asks for the next
                            // page. A page of 7 leaves load-more ended, as set at the top of
                            // handleMessage.
                            if (newsList.getData().getRoot().size() >= PageSize) {
                                newListAdapter.loadMoreComplete();
                            }
                        } else {
                            Toast.makeText(NewsCenterActivity.this, loadmoreJSONObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_center);
        ButterKnife.bind(this);
        titleText.setText("新闻中心");
        leftImage.setOnClickListener(viewClick);
        // Starts empty; the first RefreshCode reply fills it.
        newListAdapter = new NewListAdapter(R.layout.new_center_item, new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(newListAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The banner is inflated without a parent and added as the adapter's header, so it scrolls
        // with the list.
        View layout = LayoutInflater.from(NewsCenterActivity.this).inflate(R.layout.bannerlayout_item, null, false);
        bannerLayout = (BannerLayout) layout.findViewById(R.id.default_banner);
        int screenWidth = SystemInfo.getDisplayWidth(this);
        ViewGroup.LayoutParams layoutParams = bannerLayout.getLayoutParams();
        layoutParams.width = screenWidth;
        // Keeps a 2:1 banner, for example 1080 wide gives 540 high.
        layoutParams.height = screenWidth / 2;
        bannerLayout.setLayoutParams(layoutParams);
        newListAdapter.addHeaderView(layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.red_orange);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reset must come before the request so the refresh asks for page 1.
                CurrentPage = 1;
                requestNewsList(RefreshCode);
            }
        });
        // The list and the banner are requested at once, and their replies may arrive in either
        // order.
        requestNewsList(RefreshCode);
        requestService(BannerDataCode, Constant.AdXwzx, null);
        // Bound to recyclerView so the adapter can call requestLoadMoreListener when the list end
        // scrolls into view.
        newListAdapter.setOnLoadMoreListener(requestLoadMoreListener, recyclerView);
        newListAdapter.setOnItemClickListener(onItemClickListener);
    }

    public View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_image:
                    finish();
                    break;
            }
        }
    };

    public BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            // The clicked item is read from the adapter's data, and only its id is passed to the
            // detail screen.
            NewsList.DataBean.RootBean rootBean = (NewsList.DataBean.RootBean) baseQuickAdapter.getData().get(i);
            Intent intent = new Intent(NewsCenterActivity.this, NewsDetailsActivity.class);
            intent.putExtra("id", rootBean.getId());
            startActivity(intent);
        }
    };

    /**
     * @Description: 请求新闻列表当前页
     * @return: void
     */
    public void requestNewsList(int code) {
        Map<String, String> params = new HashMap<>();
        params.put("page_index", String.valueOf(CurrentPage));
        params.put("page_size", String.valueOf(PageSize));
        requestService(code, Constant.NewsList, params);
    }

    public void requestService(int code, final String url, Map<String, String> param) {
        // An existing hidden dialog is shown again and a missing one is created; a dialog already
        // showing is left alone.
        if (dialog != null && dialog.isShowing() == false) {
            dialog.show();
        } else if(dialog == null){
            dialog = DialogUtils.getInstance().createLoadingDialog(NewsCenterActivity.this, "请稍等...");
        }

        NetTools.getInstance().postRequest(code, url, param, new NetTools.RequestReslut() {
            @Override
            public void onError(int errorCode) {
                // errorCode is not passed on; the handler only toasts a generic failure.
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String res, int code) {
                Message message = handler.obtainMessage();
                message.obj = res;
                // Uses the code NetTools passes back, which selects the handler branch for this
                // reply.
                message.what = code;
                handler.sendMessage(message);
            }
        });
    }

    public class NewListAdapter extends BaseQuickAdapter<NewsList.DataBean.RootBean, BaseViewHolder> {

        public NewListAdapter(int layoutResId, List<NewsList.DataBean.RootBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NewsList.DataBean.RootBean item) {
            helper.setText(R.id.title_text, item.getTitle());
            helper.setText(R.id.browse, item.getClick() + "浏览");
            helper.setText(R.id.praise, item.getCredit() + "赞");
            ImageView imageView = (ImageView) helper.getView(R.id.news_icon);
            Glide.with(BridaRenApplication.getInstance()).load(item.getThumb()).
                    placeholder(R.drawable.group1917).
                    into(imageView);
        }
    }

    /**
     * Builds one SimpleBannerModel for each entry, in the same order, pairing the entry with its
     * ad link and setting its image as the banner image. An empty list gives an empty result.
     */
    public List<SimpleBannerModel> initModel(List<LoopList.DataBean> list) {
        List<SimpleBannerModel> bms = new ArrayList<>();
        for (int j = 0; j < list.size(); j++) {
            SimpleBannerModel bm = new SimpleBannerModel(list.get(j), list.get(j).getAd_url());
            bm.setBannerUrl(list.get(j).getAd_img());
            bms.add(j, bm);
        }
        return bms;
    }

    public BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // The page number grows before the request, so after the first page the first
            // load-more asks for page 2.
            CurrentPage++;
            requestNewsList(LoadMoreCode);
        }
    };
}
