/*
 * Shows a clearing order handed in by the launching Intent, lets the user pick a delivery address,
 * and submits the order. The address comes either from the clearing's default or from
 * ChooseUserAddressActivity's result, and both paths go through showAddress, which sets addressId.
 * Submitting posts token, logincode, clearing_id and address_id through NetTools. Both network
 * callbacks only post a Message; the Handler then dismisses the loading dialog and parses the
 * reply.
 */
package bridaren.zibo.com.bridaren.shoppingcar;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.my.bean.AddressList;
import bridaren.zibo.com.bridaren.my.orderform.OrderListDetailsActivity;
import bridaren.zibo.com.bridaren.shoppingcar.bean.ClearingOrder;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.NetTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单：显示结算单（购物车结算或立即购买）的商品和合计，选择收货地址后提交订单。
 * 提交成功后返回 1003（购物车据此刷新），并打开该订单的详情界面去付款。
 */
public class OrderDetailsActivity extends AppCompatActivity {

    //地址选择界面的RequestCode
    public static final int ChooseUserAddressCode = 10001;
    //提交订单成功的ResultCode
    public static final int SubmitOrderResult = 1003;
    /**
     * Message what for a failed request; it must differ from every request code so the handler's
     * switch can tell them apart.
     */
    public static final int ERROR = 1001;
    /**
     * Request code handed to NetTools. The handler matches msg.what against it, so the callback
     * must pass this value back for the reply to be handled.
     */
    public static final int SubmitOrderCode = 1002;

    ClearingOrder.DataBean clearing;
    /**
     * Null until showAddress runs; submitting is refused while it is empty.
     */
    String addressId;

    LinearLayout nameLayout;
    TextView userName;
    TextView userPhone;
    TextView userAddress;
    /**
     * Loading dialog of the latest request, dismissed by the handler on whatever message arrives.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        ((TextView) findViewById(R.id.title_text)).setText("确认订单");
        findViewById(R.id.left_image).setOnClickListener(viewClick);
        findViewById(R.id.submit_order).setOnClickListener(viewClick);

        // The launching Intent must carry a ClearingOrder under the key ClearingOrder; getData is
        // called on it with no null check.
        clearing = ((ClearingOrder) getIntent().getSerializableExtra("ClearingOrder")).getData();

        View headView = LayoutInflater.from(this).inflate(R.layout.order_details_address_part, null, false);
        nameLayout = headView.findViewById(R.id.name_layout);
        userName = headView.findViewById(R.id.name);
        userPhone = headView.findViewById(R.id.phone);
        userAddress = headView.findViewById(R.id.address);
        // 点击地址栏选择收货地址
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(OrderDetailsActivity.this, ChooseUserAddressActivity.class), ChooseUserAddressCode);
            }
        });
        ListView listView = findViewById(R.id.listView);
        // Added before setAdapter, as older ListView versions refuse headers added later. ListView
        // wraps GoodsAdapter, so getView still gets goods indexes from 0 despite the header row.
        listView.addHeaderView(headView);
        listView.setAdapter(new GoodsAdapter(clearing.getGoods()));

        // 默认收货地址
        if (!TextUtils.isEmpty(clearing.getAddress_id())) {
            // City and street are joined with no separator, e.g. "CityA" and "Road 1" show as
            // "CityARoad 1".
            showAddress(clearing.getAddress_id(), clearing.getConsignee(), clearing.getMobile(), clearing.getCity_address() + clearing.getAddress());
        }
        ((TextView) findViewById(R.id.zong_heji)).setText("共" + clearing.getGoods().size() + "件商品 合计:￥" + clearing.getGoods_amount());
    }

    /**
     * The latest call wins, so a chosen address replaces the default; the name row stays hidden
     * until the first call.
     */
    public void showAddress(String id, String name, String phone, String address) {
        addressId = id;
        nameLayout.setVisibility(View.VISIBLE);
        userName.setText(name);
        userPhone.setText(phone);
        userAddress.setText(address);
    }

    public View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_image:
                    finish();
                    break;
                case R.id.submit_order:
                    if (TextUtils.isEmpty(addressId)) {
                        Toast.makeText(OrderDetailsActivity.this, "请选择收货地址", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Map<String, String> map = new HashMap<>();
                    // Reads login data with no null check, so this screen needs a logged-in user.
                    map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    map.put("clearing_id", clearing.getClearing_id());
                    map.put("address_id", addressId);
                    requestService(SubmitOrderCode, Constant.SubmitOrder, map);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chooser's own result code is handled; any other result keeps the current
        // address.
        if (requestCode == ChooseUserAddressCode && resultCode == ChooseUserAddressActivity.ChooseUserAddressActivityResult) {
            // data must carry the chosen address as a Parcelable under rootBean.
            AddressList.DataBean.RootBean rootBean = data.getParcelableExtra("rootBean");
            showAddress(rootBean.getAddress_id(), rootBean.getConsignee(), rootBean.getMobile(), rootBean.getCity_address() + rootBean.getAddress());
        }
    }

    public void requestService(int code, String url, Map<String, String> map) {
        // Kept in the field so the handler can dismiss it when the reply or error arrives.
        dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        NetTools.getInstance().postRequest(code, url, map, new NetTools.RequestReslut() {
            @Override
            public void onError(int requestCode) {
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String result, int requestCode) {
                // The callbacks only post messages; all toasts and navigation happen in
                // handleMessage.
                Message message = handler.obtainMessage();
                message.obj = result;
                message.what = requestCode;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Created with the activity, so it is bound to the looper of the thread that built the
     * activity and runs handleMessage there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed first so the dialog closes on success, server error, parse error and
            // network failure alike.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case ERROR:
                    Toast.makeText(OrderDetailsActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case SubmitOrderCode:
                    try {
                        // A reply that is not JSON, or that lacks error, is only printed; the
                        // dialog is already gone and no toast appears.
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        if (jsonObject.getInt("error") == 0) {
                            Toast.makeText(OrderDetailsActivity.this, "提交订单成功", Toast.LENGTH_SHORT).show();
                            // Set before finish so the caller's onActivityResult receives 1003.
                            setResult(SubmitOrderResult);
                            Intent intent = new Intent(OrderDetailsActivity.this, OrderListDetailsActivity.class);
                            intent.putExtra("order_id", jsonObject.getJSONObject("data").getString("order_id"));
                            startActivity(intent);
                            // Finishing removes this screen, so backing out of the order details
                            // does not return to the submitted form.
                            finish();
                        } else {
                            Toast.makeText(OrderDetailsActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * 结算单中的商品
     */
    class GoodsAdapter extends BaseAdapter {
        /**
         * The same list object as in clearing, not a copy.
         */
        List<ClearingOrder.DataBean.GoodsBean> list;

        GoodsAdapter(List<ClearingOrder.DataBean.GoodsBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A reused row is rewritten in full below, so it never shows the previous item's text
            // or image.
            if (convertView == null) {
                convertView = LayoutInflater.from(OrderDetailsActivity.this).inflate(R.layout.orderlist_fragment_item, parent, false);
            }
            ClearingOrder.DataBean.GoodsBean goodsBean = list.get(position);
            ((TextView) convertView.findViewById(R.id.goods_describe)).setText(goodsBean.getGoods_name());
            ((TextView) convertView.findViewById(R.id.goods_price)).setText("￥" + goodsBean.getGoods_price());
            TextView oldPrice = convertView.findViewById(R.id.old_price);
            oldPrice.setText("￥" + goodsBean.getMarket_price());
            // setFlags sets the paint's flags to just the strike-through flag, so the market price
            // is drawn crossed out.
            oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ((TextView) convertView.findViewById(R.id.goods_number)).setText("x" + goodsBean.getGoods_number());
            // Glide is given the application, so loads are tied to the app's lifecycle instead of
            // this activity's; the placeholder shows until the image arrives.
            Glide.with(BridaRenApplication.getInstance()).load(goodsBean.getGoods_img()).placeholder(R.drawable.group1913).into((ImageView) convertView.findViewById(R.id.goods_icon));
            return convertView;
        }
    }
}
