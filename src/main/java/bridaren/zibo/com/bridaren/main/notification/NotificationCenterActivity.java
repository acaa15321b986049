/*
 * Lists notices under two tabs, a general list on tab 0 and a per-user message list on tab 1, with
 * pull-to-refresh, paging and item navigation. Tab selection and pull-to-refresh reset CurrentPage
 * to 1 and send RefreshCode, while load-more raises CurrentPage and sends LoadMoreCode. All of
 * them go through requestServer against CurrentURl. The handler replaces the adapter's data on a
 * refresh reply and appends it on a load-more reply, and the adapter's convert reads currentTab to
 * choose which fields to show. When no login result is stored, onCreate removes tab 1 and requests
 * carry no token or logincode.
 */
package bridaren.zibo.com.bridaren.main.notification;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.main.notification.bean.AnnounceList;
import bridaren.zibo.com.bridaren.my.subscribemaintainmanager.SubscribeDetailsActivity;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationCenterActivity extends AppCompatActivity {
    public static final int ERROR = 1001;
    public static final int RequestNotficationCode = 1002;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    Dialog dialog;
    NewsCenterAdapter newsCenterAdapter;
    /**
     * RefreshCode and LoadMoreCode are sent as request codes and return as msg.what, which decides
     * whether the reply replaces or extends the list.
     */
    public static final int LoadMoreCode = 1004;
    public static final int RefreshCode = 1003;
    /**
     * Used both as the page_size sent to the server and as the threshold that decides whether
     * another page may exist.
     */
    public int PageSize = 10;
    /**
     * Page index sent as page_index, starting at 1; load-more raises it before requesting, and tab
     * selection and refresh reset it to 1.
     */
    public int CurrentPage = 1;
    /**
     * Endpoint that refresh and load-more both post to; only tab selection changes it after
     * onCreate, so paging stays on the selected tab's list.
     */
    public String CurrentURl;
    /**
     * Read by NewsCenterAdapter.convert on every bind, so it must match the list that is currently
     * shown.
     */
    int currentTab = 0;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Every reply, ERROR included, stops the refresh spinner and ends a pending load-more,
            // so neither indicator stays active; a full page opens load-more again below.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (newsCenterAdapter.isLoading()) {
                newsCenterAdapter.loadMoreEnd();
            }
            switch (msg.what) {
                case ERROR:
                    Toast.makeText(NotificationCenterActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    break;

                case RefreshCode:
                    String obj1 = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(obj1);
                        if (jsonObject.getInt("error") == 0) {
                            AnnounceList announceList = new Gson().fromJson(obj1, AnnounceList.class);
                            // setNewData discards the current rows, so a refresh or a tab switch
                            // never mixes two lists.
                            newsCenterAdapter.setNewData(announceList.getData().getRoot());

                        } else {
                            Toast.makeText(NotificationCenterActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case LoadMoreCode:
                    String obj2 = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(obj2);
                        if (jsonObject.getInt("error") == 0) {
                            AnnounceList announceList = new Gson().fromJson(obj2, AnnounceList.class);
                            // With PageSize 10, a page of 10 rows calls loadMoreComplete and
                            // scrolling may ask for the next page. A page of 7 rows leaves the
                            // loadMoreEnd from above in force, so no further page is requested.
                            newsCenterAdapter.addData(announceList.getData().getRoot());
                            if (announceList.getData().getRoot().size() >= PageSize) {
                                newsCenterAdapter.loadMoreComplete();
                            }
                        } else {
                            Toast.makeText(NotificationCenterActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    public TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Only positions 0 and 1 are handled; any other tab position sends no request.
            int i = tab.getPosition();
            switch (i) {
                case 0:
                    // currentTab changes here, before the reply arrives, so rows bound in the
                    // meantime already use the new tab's field mapping.
                    currentTab = 0;
                    CurrentURl = Constant.AnnounceList;

                    CurrentPage = 1;
                    // The tab 0 request carries only paging parameters, with no token.
                    Map<String, String> params = new HashMap<>();
                    params.put("page_index", String.valueOf(CurrentPage));
                    params.put("page_size", String.valueOf(PageSize));
                    requestServer(RefreshCode, CurrentURl, params);
                    break;

                case 1:
                    currentTab = 1;
                    CurrentURl = Constant.MessagesList;
                    CurrentPage = 1;
                    Map<String, String> params1 = new HashMap<>();
                    // The token and logincode are added only when the application holds a login
                    // result; without one the request carries paging parameters alone.
                    if (BridaRenApplication.getInstance().getResultBean() != null) {
                        params1.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                        params1.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    }
                    params1.put("page_index", String.valueOf(CurrentPage));
                    params1.put("page_size", String.valueOf(PageSize));
                    requestServer(RefreshCode, CurrentURl, params1);
                    break;

            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    public View.OnClickListener viewOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.left_image:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_center2);
        ButterKnife.bind(this);
        leftImage.setOnClickListener(viewOnclick);
        // The adapter must exist before the first requestServer call, because handleMessage calls
        // newsCenterAdapter.isLoading on every reply.
        newsCenterAdapter = new NewsCenterAdapter(R.layout.broadcast_recever_notifacation_item);
        recyclerView.setAdapter(newsCenterAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The first load mirrors a tab 0 selection: general endpoint, page 1, no token.
        CurrentURl = Constant.AnnounceList;
        Map<String, String> params = new HashMap<>();
        params.put("page_index", String.valueOf(CurrentPage));
        params.put("page_size", String.valueOf(PageSize));

        tabLayout.addOnTabSelectedListener(onTabSelectedListener);
        requestServer(RefreshCode, CurrentURl, params);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CurrentPage = 1;
                Map<String, String> params = new HashMap<>();
                params.put("page_index", String.valueOf(CurrentPage));
                params.put("page_size", String.valueOf(PageSize));
                // Refresh adds token and logincode whenever a login result exists, on either tab,
                // not only on tab 1.
                if (BridaRenApplication.getInstance().getResultBean() != null) {
                    params.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    params.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                }
                requestServer(RefreshCode, CurrentURl, params);
            }
        });

        newsCenterAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request. From page 1 the next call sends
                // page_index "2".
                CurrentPage++;
                Map<String, String> params = new HashMap<>();
                params.put("page_index", String.valueOf(CurrentPage));
                params.put("page_size", String.valueOf(PageSize));
                if (BridaRenApplication.getInstance().getResultBean() != null) {
                    params.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    params.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                }
                requestServer(LoadMoreCode, CurrentURl, params);

            }
        }, recyclerView);

        newsCenterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               // Rows are read back from the adapter's own data, so position indexes the list that
               // is currently bound.
               AnnounceList.DataBean.RootBean  rootBean= (AnnounceList.DataBean.RootBean) adapter.getData().get(position);
                // Types "1", "3", "5" and "6" open SubscribeDetailsActivity with the row id as
                // order_id and these flag pairs (isMerchant, isJiYouKa): 1 → false/false, 3 →
                // false/true, 5 → true/false, 6 → true/true. Type "2", type "4" and any other
                // value do nothing.
                if ("1".equals(rootBean.getMsgType())) {
                    Intent intent = new Intent(NotificationCenterActivity.this, SubscribeDetailsActivity.class);
                    intent.putExtra("isMerchant", false);
                    intent.putExtra("isJiYouKa", false);
                    intent.putExtra("order_id", rootBean.getId());
                    startActivity(intent);
                } else if ("2".equals(rootBean.getMsgType())) {

                } else if ("3".equals(rootBean.getMsgType())) {
                    Intent intent = new Intent(NotificationCenterActivity.this, SubscribeDetailsActivity.class);
                    intent.putExtra("isMerchant", false);
                    intent.putExtra("isJiYouKa", true);
                    intent.putExtra("order_id", rootBean.getId());
                    startActivity(intent);
                } else if ("4".equals(rootBean.getMsgType())) {

                } else if ("5".equals(rootBean.getMsgType())) {

                    Intent intent = new Intent(NotificationCenterActivity.this, SubscribeDetailsActivity.class);
                    intent.putExtra("isMerchant", true);
                    intent.putExtra("isJiYouKa", false);
                    intent.putExtra("order_id", rootBean.getId());
                    startActivity(intent);
                } else if ("6".equals(rootBean.getMsgType())) {
                    Intent intent = new Intent(NotificationCenterActivity.this, SubscribeDetailsActivity.class);
                    intent.putExtra("isMerchant", true);
                    intent.putExtra("isJiYouKa", true);
                    intent.putExtra("order_id", rootBean.getId());
                    startActivity(intent);
                }

            }
        });
        // With no login result, tab 1 is removed, leaving only the tab 0 list.
        if (BridaRenApplication.getInstance().getResultBean() == null) {
            TabLayout.Tab tab = tabLayout.getTabAt(1);
            tabLayout.removeTab(tab);
        }
    }

    /**
     * The first call only creates the dialog through DialogUtils; later calls show it again after
     * a reply has dismissed it.
     */
    public void requestServer(final int requestcode, String URL, Map<String, String> params) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        } else if (dialog == null) {
            dialog = DialogUtils.getInstance().createLoadingDialog(NotificationCenterActivity.this, "请稍等...");
        }
        NetTools.getInstance().postRequest(requestcode, URL, params, new NetTools.RequestReslut() {
            @Override
            public void onResponse(String obj, int REQUESTCODE) {
                Message message = handler.obtainMessage();
                message.obj = obj;
                message.what = REQUESTCODE;
                handler.sendMessage(message);
            }

            @Override
            public void onError(int REQUESTCODE) {
                // The request code is dropped, so the handler treats a failed refresh and a failed
                // load-more alike.
                handler.sendEmptyMessage(ERROR);
            }
        });
    }

    /**
     * A non-static inner class, so convert can read the activity's currentTab field.
     */
    public class NewsCenterAdapter extends BaseQuickAdapter<AnnounceList.DataBean.RootBean, BaseViewHolder> {


        /**
         * Every row is inflated from the single layout id passed in, whichever tab is active.
         */
        public NewsCenterAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, AnnounceList.DataBean.RootBean rootBean) {

            // tab 0: announcements, tab 1: personal messages
            if (currentTab == 0) {
                // Both tabs bind into the same two views, so merchant_name and merchant_address
                // hold title or content and a date depending on currentTab.
                baseViewHolder.setText(R.id.merchant_name, rootBean.getTitle());
                baseViewHolder.setText(R.id.merchant_address, rootBean.getDateline());
            } else if (currentTab == 1) {
                baseViewHolder.setText(R.id.merchant_name, rootBean.getMsgContent());
                baseViewHolder.setText(R.id.merchant_address, rootBean.getCreateTime());

            }
        }
    }

}
