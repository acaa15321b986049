/*
 * Shows the user's orders in a paged, pull-to-refresh list filtered by the selected tab. onCreate
 * wires up the list and tabs and loads page 1. Every load goes through requestOrderList, whose
 * network callback posts the raw JSON to the handler tagged with the request code. The handler
 * parses it, refreshes or appends through OrderAdapter and keeps CurentPage in step. Tapping an
 * order opens its detail screen for a result that triggers a reload, and onDestroy drops pending
 * messages so late responses never reach destroyed views.
 */
package bridaren.zibo.com.bridaren.my.orderform;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.my.orderform.bean.OrderList;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.NetTools;

/**
 * 我的订单：五个标签（全部、待付款、待收货、已完成、退款），由 extra "index" 选中其一；点击订单打开订单详情。
 */
public class OrderFormActivity extends AppCompatActivity {

    /**
     * Message codes for the handler. ERROR must stay distinct from the two request codes, which
     * come back as msg.what.
     */
    public static final int ERROR = 1001;
    public static final int OnRefreshCode = 1002;
    public static final int OnLoadMoreCode = 1003;
    public static final int OrderDetailsCode = 1004;

    /**
     * 各标签对应的订单状态（order_status），全部为空。
     */
    public static final String[] STATUS = {"", "0", "1", "2", "3"};

    TabLayout tabLayout;
    XRecyclerView recyclerView;
    TextView hintText;
    OrderAdapter orderAdapter;
    Dialog dialog;
    /**
     * The last page loaded successfully; a refresh resets it to 1 and each non-empty load-more
     * raises it by one.
     */
    public int CurentPage = 1;
    public int PageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_form);
        ((TextView) findViewById(R.id.title_text)).setText("我的订单");
        findViewById(R.id.left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hintText = findViewById(R.id.hint_text);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new OrderAdapter(this);
        recyclerView.setAdapter(orderAdapter);
        // Pull-down always asks for page 1; pull-up asks for the page after CurentPage, so with
        // pages 1 and 2 loaded it requests page 3.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestOrderList(OnRefreshCode, 1);
            }

            @Override
            public void onLoadMore() {
                requestOrderList(OnLoadMoreCode, CurentPage + 1);
            }
        });

        tabLayout = findViewById(R.id.tabLayout);
        // Selects the tab given by the index extra, or tab 0 when the extra is absent; the value
        // must be a valid tab position. This runs before the listener is added, so it starts no
        // request itself.
        tabLayout.getTabAt(getIntent().getIntExtra("index", 0)).select();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs restarts from page 1 with the new tab's status.
                requestOrderList(OnRefreshCode, 1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        requestOrderList(OnRefreshCode, 1);
    }

    /**
     * 请求当前标签的订单，page 为页号
     */
    public void requestOrderList(int code, int page) {
        Map<String, String> map = new HashMap<>();
        // Token and login code come from the login result held by the application, so a user must
        // already be logged in.
        map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
        map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
        map.put("page_index", String.valueOf(page));
        map.put("page_size", String.valueOf(PageSize));
        // Indexed by the selected tab's position, so STATUS needs one entry per tab in the same
        // order; an empty entry leaves the status key out of the request.
        String status = STATUS[tabLayout.getSelectedTabPosition()];
        if (!status.isEmpty()) {
            map.put("status", status);
        }
        dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        NetTools.getInstance().postRequest(code, Constant.OrderList, map, new NetTools.RequestReslut() {
            @Override
            public void onError(int requestCode) {
                // The request code is not passed on, so the handler cannot tell a failed refresh
                // from a failed load-more.
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String result, int requestCode) {
                Message message = handler.obtainMessage();
                message.obj = result;
                message.what = requestCode;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Created on the main thread, so whatever thread the network callback used, this code runs on
     * the main thread and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Both completion calls run because the kind of the failed request is unknown; this
            // stops the list's refresh or load-more indicator either way.
            if (msg.what == ERROR) {
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                Toast.makeText(OrderFormActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                return;
            }
            OrderList orderList = new Gson().fromJson((String) msg.obj, OrderList.class);
            // A non-zero error is a server-side failure; its message is shown and the list is left
            // as it was.
            if (orderList.getError() != 0) {
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                Toast.makeText(OrderFormActivity.this, orderList.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            List<OrderList.DataBean.RootBean> list = orderList.getData().getRoot();
            // A refresh replaces the list and resets paging; when the first page is empty, the
            // hint text shows in place of the list.
            if (msg.what == OnRefreshCode) {
                recyclerView.refreshComplete();
                CurentPage = 1;
                orderAdapter.setData(list);
                hintText.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            } else if (list.isEmpty()) {
                recyclerView.setNoMore(true);
            } else {
                recyclerView.loadMoreComplete();
                // Only a non-empty page advances CurentPage. For example, on page 2 another ten
                // orders make it 3, and they are appended after the first twenty.
                CurentPage++;
                orderAdapter.addData(list);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 订单详情里付款、取消、确认收货后订单状态会变，回来时刷新当前标签
        if (requestCode == OrderDetailsCode && resultCode == OrderListDetailsActivity.OrderListDetailsActivityResult) {
            requestOrderList(OnRefreshCode, 1);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops queued messages so that a response arriving after destroy does not touch released
        // views or the dialog.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 订单列表：订单号、状态、首件商品、件数与合计
     */
    class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyViewHolder> {
        Context context;
        List<OrderList.DataBean.RootBean> list = new ArrayList<>();

        OrderAdapter(Context context) {
            this.context = context;
        }

        /**
         * Takes over the given list object itself, so later addData calls append into that same
         * list.
         */
        public void setData(List<OrderList.DataBean.RootBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        public void addData(List<OrderList.DataBean.RootBean> list) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.order_form_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Each order must have at least one goods entry, since the first one supplies the
            // description and the image.
            final OrderList.DataBean.RootBean rootBean = list.get(position);
            holder.orderNumber.setText("订单号:" + rootBean.getOrder_sn());
            holder.orderState.setText(rootBean.getHow_oos());
            List<OrderList.DataBean.RootBean.GoodsBean> goods = rootBean.getGoods();
            int count = 0;
            // Adds up goods_number, parsed as an integer, across all goods; for example,
            // quantities 1 and 3 give a count of 4.
            for (OrderList.DataBean.RootBean.GoodsBean goodsBean : goods) {
                count += Integer.valueOf(goodsBean.getGoods_number());
            }
            // With two or more kinds of goods, the first name is followed by 等 and the number of
            // kinds, as in "A 等2种商品"; a single kind shows just its name.
            holder.goodsDescribe.setText(goods.size() > 1 ? goods.get(0).getGoods_name() + " 等" + goods.size() + "种商品" : goods.get(0).getGoods_name());
            Glide.with(BridaRenApplication.getInstance()).load(goods.get(0).getGoods_img()).placeholder(R.drawable.group1913).into(holder.goodsIcon);
            holder.heji.setText("共" + count + "件商品 合计:￥" + rootBean.getOrder_amount());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderFormActivity.this, OrderListDetailsActivity.class);
                    intent.putExtra("order_id", rootBean.getOrder_id());
                    startActivityForResult(intent, OrderDetailsCode);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView orderNumber, orderState, goodsDescribe, heji;
            ImageView goodsIcon;

            MyViewHolder(View itemView) {
                super(itemView);
                orderNumber = itemView.findViewById(R.id.order_number);
                orderState = itemView.findViewById(R.id.order_state);
                goodsDescribe = itemView.findViewById(R.id.goods_describe);
                goodsIcon = itemView.findViewById(R.id.goods_icon);
                heji = itemView.findViewById(R.id.zong_heji);
            }
        }
    }
}
