/*
 * Shows the details of one order and runs the actions that order allows: cancel, pay, confirm
 * receipt and apply for a refund. onCreate builds a ListView with an address header, a goods list
 * and a footer holding totals and two action buttons, then requests the order by the order_id
 * passed in the launching intent. Every server call goes through requestServer or requestSerivce,
 * which show a loading dialog and post the reply to handler tagged with its request code; handler
 * closes the dialog and branches on that code. Paying is a chain: picker choice, payment-method
 * update, then either a WeChat prepay request or an order-number request that starts Alipay on a
 * worker thread. currentOrider and currentPay are set on the pay click and read by the later
 * handler branches and by WeiXinRecever.
 */
package bridaren.zibo.com.bridaren.my.orderform;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.main.shoppingmall.GoodsDetailsActivity;
import bridaren.zibo.com.bridaren.my.activation.YiKaTongActivationActivity;
import bridaren.zibo.com.bridaren.my.bean.AddressList;
import bridaren.zibo.com.bridaren.my.bean.Wxzf;
import bridaren.zibo.com.bridaren.my.membercenter.ApplyForMemberCard;
import bridaren.zibo.com.bridaren.my.orderform.bean.OrderDetails;
import bridaren.zibo.com.bridaren.my.orderform.bean.OrderList;
import bridaren.zibo.com.bridaren.my.orderform.bean.PayBean;
import bridaren.zibo.com.bridaren.shoppingcar.ChooseUserAddressActivity;
import bridaren.zibo.com.bridaren.shoppingcar.PayResultActivity;
import bridaren.zibo.com.bridaren.shoppingcar.zhifubao.util.OrderInfoUtil2_0;
import bridaren.zibo.com.bridaren.shoppingcar.zhifubao.util.PayResult;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表详情界面
 */
public class OrderListDetailsActivity extends AppCompatActivity {


    /**
     * Title-bar views are injected by ButterKnife.bind in onCreate and stay null until that call.
     */
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;

    //地址选择界面的RequestCode
    public static int ChooseUserAddressCode = 10001;

    //返回上一页面的ResultCode
    public static int OrderListDetailsActivityResult = 10002;
    //网络访问出错
    public static final int ERROR = 1001;
    //获取订单详情
    public static final int OrderInfoCode = 1002;
    //取消订单
    public static final int CancelOrderCode = 1005;
    //修改支付方式
    public static final int PayTypeCode = 1006;
    //微信支付
    public static final int WXZFCode = 10004;
    //获取订单编号
    public static final int GetOrder_sn_CODE = 10009;
    //确认收货
    public static final int QueRenCode = 10008;
    //Dialog显示正在加载
    Dialog dialog;

    /**
     * Holds the inflated header and footer around the goods rows supplied by myListViewAdapter.
     */
    @BindView(R.id.listView)
    ListView listView;



    /**
     * Every order_status branch in initViewData writes the server's how_oos text here.
     */
    @BindView(R.id.hint_text)
    TextView hintText;

    /**
     * Header fields looked up from headView in initView and filled from the order's consignee,
     * phone and address.
     */
    TextView userName;
    TextView userPhone;
    TextView userAddress;
    ImageView rightIcon;


    /**
     * Looked up through the activity's findViewById rather than through headView or footView,
     * unlike the header fields.
     */
    TextView orderTime;
    TextView orderNumber;

    /**
     * Total line that initViewData writes as the goods count plus the subtotal.
     */
    TextView grossAmount;

    TextView freightCharge;

    TextView peiSong;

    TextView heji;

    /**
     * Kept as fields so initViewData can later reach the card block inside the footer.
     */
    View headView;
    View footView;


    /**
     * Set only when the OrderInfoCode reply succeeds; the GetOrder_sn_CODE branch and the Alipay
     * step of PayTypeCode read its order id and amount.
     */
    OrderDetails orderDetails;


    /**
     * Starts with an empty list, so the ListView shows only header and footer until the order
     * reply arrives.
     */
    MyListViewAdapter myListViewAdapter;

    //取消订单
    Button cancleOrder;
    //去支付
    Button payButton;


    /**
     * Made visible by initViewData once the consignee data has been filled in.
     */
    LinearLayout nameLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list_details);
        // Binding has to come before the titleText and leftImage calls below, which would
        // otherwise hit null fields.
        ButterKnife.bind(this);
        titleText.setText("订单详情");
        leftImage.setOnClickListener(viewClick);

        // Header and footer are inflated with no parent and added before setAdapter, which older
        // platform versions require for ListView headers and footers.
        headView = LayoutInflater.from(this).inflate(R.layout.order_details_address_part,null,false);
        listView.addHeaderView(headView);

        footView = LayoutInflater.from(this).inflate(R.layout.orderlist_details_bottom_view,null,false);


        // The two action buttons live in the footer, so they are fetched from footView; their
        // text, listeners and tags are set later per order status.
        cancleOrder = footView.findViewById(R.id.cancle_order);
        payButton = footView.findViewById(R.id.pay_money);

        listView.addFooterView(footView);

        myListViewAdapter = new MyListViewAdapter(this);
        listView.setAdapter(myListViewAdapter);
        // Runs after the header and footer exist because it looks up views inside headView.
        initView(headView,footView);


        // Builds the order-info request from the application's stored login token and logincode
        // plus the order_id extra; the reply is handled by the OrderInfoCode branch.
        Intent intent = getIntent();
        Map<String,String> map = new HashMap<>();
        map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
        map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
        map.put("order_id",intent.getStringExtra("order_id"));

        requestSerivce(OrderInfoCode,Constant.OrderInfo,map);


        /**
         * 注册微信支付结果广播
         */
        msgApi = WXAPIFactory.createWXAPI(this, null);
        // 将该app注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        // Listens for the WeiXinRecever.weixinPay action that carries the WeChat payment outcome;
        // the receiver is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WeiXinRecever.weixinPay);
        weiXinRecever = new WeiXinRecever();
        registerReceiver(weiXinRecever, intentFilter);

        // Setting the result here means the caller receives OrderListDetailsActivityResult even
        // when the user just leaves with back; cancel and confirm set the same code again before
        // finishing.
        setResult(OrderListDetailsActivityResult);
    }


    /**
     * Caches the header and footer views that initViewData writes into, and hides the arrow icon
     * in the address header.
     */
    public void initView(View headView,View footView) {
        userName = headView.findViewById(R.id.name);
        userPhone = headView.findViewById(R.id.phone);
        userAddress = headView.findViewById(R.id.address);
        rightIcon = headView.findViewById(R.id.right_icon);
        rightIcon.setVisibility(View.INVISIBLE);


        orderTime = findViewById(R.id.create_order_time);
        orderNumber = findViewById(R.id.order_number);

        heji = findViewById(R.id.zong_heji);


        nameLayout = headView.findViewById(R.id.name_layout);

    }

    /**
     * Fills the screen from a parsed order: header address, optional card block, creation time,
     * order number, totals, and the two footer buttons chosen by order_status.
     */
    public void initViewData(final OrderDetails rootBean) {
        if (rootBean != null){
            userName.setText(rootBean.getData().getConsignee());
            userPhone.setText(rootBean.getData().getTel());
            userAddress.setText(rootBean.getData().getCity_address()+rootBean.getData().getAddress());
            nameLayout.setVisibility(View.VISIBLE);
            userAddress.setGravity(Gravity.LEFT);//居左显示

            // The card block appears only when extension_code is virtual_card and card_info is
            // present; otherwise it is hidden.
            if ("virtual_card".equals(rootBean.getData().getExtension_code())&&rootBean.getData().getCard_info() != null){
                footView.findViewById(R.id.card_layout).setVisibility(View.VISIBLE);
                TextView cardNumber = footView.findViewById(R.id.card_number);
                TextView cardPassword = footView.findViewById(R.id.card_password);
                TextView activeNow = footView.findViewById(R.id.active_now);

                // When is_saled is "1" the button is greyed and gets no listener; otherwise a
                // click opens the activation screen with the card number and password and closes
                // this screen.
                if ("1".equals(rootBean.getData().getCard_info().getIs_saled())){
                    //已经激活了
                    activeNow.setText("已激活");
                    activeNow.setTextColor(getResources().getColor(R.color.gray12_text));
                    activeNow.setBackgroundResource(R.drawable.gray_line_silde_shape);//设置成灰色
                }else {
                    //弹出激活界面
                    activeNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(OrderListDetailsActivity.this,YiKaTongActivationActivity.class);

                            intent.putExtra("cardNumber",rootBean.getData().getCard_info().getCard_no());
                            intent.putExtra("cardPassword",rootBean.getData().getCard_info().getCard_pwd());
                            startActivity(intent);
                            finish();
                        }
                    });
                }

                cardNumber.setText(rootBean.getData().getCard_info().getCard_no());
                cardPassword.setText(rootBean.getData().getCard_info().getCard_pwd());
            }else {
                footView.findViewById(R.id.card_layout).setVisibility(View.GONE);
            }
        }

        // Everything from here on dereferences rootBean whether or not the null check above
        // passed.
        orderTime.setText("创建时间:"+rootBean.getData().getAdd_time());
        orderNumber.setText("订单号:"+rootBean.getData().getOrder_sn());


        // Counts list entries, not item quantities: two goods rows with quantities 3 and 1 and
        // goods_amount 120 give "共2件商品 小计:120".
        heji.setText("共"+rootBean.getData().getGoods().size()+"件商品"+" 小计:"+ rootBean.getData().getGoods_amount());

        // The button tags carry what each listener needs: for status 0 cancel holds the order id
        // and pay holds the whole OrderDetails. A status outside "0" to "4" leaves both buttons as
        // the layout defines them.
        if ("0".equals(rootBean.getData().getOrder_status())){//如果是0待付款说明订单是可以取消的并且还需要去支付
            payButton.setText("付款");
            hintText.setText(rootBean.getData().getHow_oos());
            cancleOrder.setOnClickListener(viewOnClick);
            payButton.setOnClickListener(payMoneyOnClick);//去支付
            payButton.setTag(rootBean);
            cancleOrder.setTag(rootBean.getData().getOrder_id());
        }else if ("1".equals(rootBean.getData().getOrder_status())){//如果是1说明是待收货

            // For status 1 both buttons carry the whole OrderDetails, read by querenClick and
            // tuikuanClick.
            cancleOrder.setText("申请退款");
            payButton.setText("待取货");
            hintText.setText(rootBean.getData().getHow_oos());
            payButton.setOnClickListener(querenClick);//确定收货
            cancleOrder.setOnClickListener(tuikuanClick);
            payButton.setTag(rootBean);
            cancleOrder.setTag(rootBean);
        }else if ("2".equals(rootBean.getData().getOrder_status())){
            // Completed orders get no listeners; only the greyed pay button remains, showing the
            // status.
            cancleOrder.setVisibility(View.GONE);
            hintText.setText(rootBean.getData().getHow_oos());
            payButton.setText("已完成");
            payButton.setTextColor(getResources().getColor(R.color.gray12_text));
            payButton.setBackgroundResource(R.drawable.gray_line_silde_shape);//设置成灰色
        }else if ("3".equals(rootBean.getData().getOrder_status())){ // 退款

            // Refund orders hide the refund button and grey the pay button whatever refund_status
            // is.
            cancleOrder.setVisibility(View.GONE);//申请退款消失

            payButton.setBackgroundResource(R.drawable.gray_line_silde_shape);//设置成灰色
            payButton.setTextColor(getResources().getColor(R.color.gray12_text));

            // A refund_status other than "1", "2" or "3" leaves the button text and hint
            // unchanged.
            if ("1".equals(rootBean.getData().getRefund_status())){//申请退款
                payButton.setText("退款处理中");
                hintText.setText(rootBean.getData().getHow_oos());
            }else if ("2".equals(rootBean.getData().getRefund_status())){//退款成功
                payButton.setText("退款成功");
                hintText.setText(rootBean.getData().getHow_oos());
            }else if ("3".equals(rootBean.getData().getRefund_status())){//退款失败
                payButton.setText("退款失败");
                hintText.setText(rootBean.getData().getHow_oos());
            }
        }else if ("4".equals(rootBean.getData().getOrder_status())){//订单取消了
            // Cancelled orders get the same greyed, listener-free treatment as completed ones.
            payButton.setBackgroundResource(R.drawable.gray_line_silde_shape);//设置成灰色
            payButton.setTextColor(getResources().getColor(R.color.gray12_text));
            cancleOrder.setVisibility(View.GONE);
            hintText.setText(rootBean.getData().getHow_oos());
            payButton.setText("已取消");
        }
    }


    /**
     * 点击返回按钮关闭页面
     */
    public OnClickListener viewClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back image is wired to this listener, so the id check always matches here.
            if (v.getId() == R.id.left_image) {
                finish();
            }
        }
    };


    /**
     * 退款处理
     */
    public OnClickListener tuikuanClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the OrderDetails tag set in the status 1 branch and hands the order id and
            // amount to the refund screen.
            Intent intent1 = new Intent(OrderListDetailsActivity.this,TuiKuanActivity.class);
            OrderDetails rootBean = (OrderDetails) v.getTag();
            intent1.putExtra("order_id",rootBean.getData().getOrder_id());
            intent1.putExtra("order_amount",rootBean.getData().getOrder_amount());
            startActivity(intent1);
        }
    };

    /**
     * 点击实现确定收货的功能
     */
    public OnClickListener querenClick = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The confirm-receipt request is sent from the dialog's OnCommitListener.retry
            // callback; its reply is handled in the QueRenCode branch.
            DialogUtils.getInstance().showDialog(OrderListDetailsActivity.this, "系统提示", "您要确定收货吗？", new DialogUtils.OnCommitListener() {
                @Override
                public void retry() {
                    Map<String,String> map = new HashMap<>();
                    map.put("token",BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    map.put("logincode",BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    // The order id comes from the OrderDetails stored as this button's tag.
                    map.put("order_id",((OrderDetails) v.getTag()).getData().getOrder_id());
                    requestServer(QueRenCode,Constant.ConfirmReceipt,map);
                }
            });
        }
    };


    /**
     * Opens a two-entry picker; the picked PayBean decides which payment path the PayTypeCode
     * reply continues with.
     */
    public OnClickListener payMoneyOnClick = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            List<PayBean> listData = new ArrayList<>();
            listData.add(new PayBean("微信"));
            listData.add(new PayBean("支付宝"));

            initNoLinkOptionsPicker(listData, new ApplyForMemberCard.PickContent() {
                @Override
                public void object(Object object) {
                    // Stored in a field because the later handler branches and WeiXinRecever need
                    // this order after this callback has returned.
                    currentOrider = ((OrderDetails) v.getTag()).getData();
                    String payType = ((PayBean) object).getTitle();
                    // 微信 maps to 5 and any other choice to 1; the same value goes to the server as
                    // pay_id and is checked again when the PayTypeCode reply arrives.
                    currentPay =  "微信".equals(payType)?5:1;//修改支付方式
                    Map<String,String> map = new HashMap<>();
                    map.put("token",BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    map.put("logincode",BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    map.put("order_id",currentOrider.getOrder_id());
                    map.put("pay_id",("微信".equals(payType)?"5":"1"));

                    // The server must accept the payment-method change before any payment starts;
                    // the next step runs in the PayTypeCode branch.
                    requestServer(PayTypeCode,Constant.UpdatePayment,map);
                }
            }).show();
        }
    };

    /**
     * Only 5 and 1 are acted on in the PayTypeCode branch; it is overwritten on every pick.
     */
    public int currentPay = 1;//默认是支付宝支付
    /**
     * 取消订单的方法
     */
    public OnClickListener viewOnClick = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The order id was stored as the tag in the status 0 branch; String.valueOf turns it
            // into the request parameter.
            if (v.getId() == R.id.cancle_order){
                DialogUtils.getInstance().showDialog(OrderListDetailsActivity.this, "系统提示", "您确定要取消当前的订单吗？", new DialogUtils.OnCommitListener() {
                    @Override
                    public void retry() {
                        Map<String,String> map = new HashMap<>();
                        map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                        map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                        map.put("order_id",String.valueOf(v.getTag()));
                        requestServer(CancelOrderCode,Constant.CancelOrder,map);
                    }
                });
            }
        }
    };

    /**
     * Shows a loading dialog, stored in the shared dialog field, then posts map to url; both
     * outcomes are handed to handler as Messages, so all UI work happens in handleMessage.
     */
    public void requestServer(final int requestCode, String url, Map<String,String> map) {
        dialog = DialogUtils.getInstance().createLoadingDialog(this,"请稍等...");
        NetTools.getInstance().postRequest(requestCode, url, map, new NetTools.RequestReslut() {
            @Override
            public void onError(int netErrorCode) {
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String result, int requestCode) {

                // what is the request code NetTools passes back and obj is the raw response
                // string, which handleMessage parses per code.
                Message message = handler.obtainMessage();
                message.obj = result;
                message.what = requestCode;
                handler.sendMessage(message);
            }
        });

    }

    /**
     * Created with the no-argument constructor during activity construction, so it is bound to the
     * main thread's looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // The loading dialog is dismissed for every message, including the Alipay result and
            // network errors, before the code is dispatched.
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            //网络加载提示
            switch (msg.what) {
                // One generic toast for any failed request, whichever code started it.
                case ERROR:

                    Toast.makeText(OrderListDetailsActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    break;
                // Each server-reply branch parses the response, treats error == 0 as success and
                // otherwise toasts the server's message; a JSONException is only printed.
                case OrderInfoCode:{ //获取订单详情
                    String result = (String) msg.obj;
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("error") == 0){

                            Gson gson = new Gson();
                            // The same response string is parsed a second time into the
                            // OrderDetails bean used by the rest of the screen.
                            orderDetails = gson.fromJson(result, OrderDetails.class);
                            initViewData(orderDetails);
                            // Replaces the adapter's list with the order's goods; the header and
                            // footer stay in place.
                            myListViewAdapter.setData(orderDetails.getData().getGoods());
                        }else {//请求失败
                            Toast.makeText(OrderListDetailsActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;
                case CancelOrderCode:{ //取消订单回复
                    String result = (String) msg.obj;
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("error") == 0){
                            Toast.makeText(OrderListDetailsActivity.this,"取消订单成功",Toast.LENGTH_SHORT).show();
                            // Repeats the result code from onCreate so the caller sees it before
                            // this screen closes.
                            setResult(OrderListDetailsActivityResult);
                            finish();
                        }else {//请求失败
                            Toast.makeText(OrderListDetailsActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;
                case GetOrder_sn_CODE:{
                    String result = (String) msg.obj;
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("error") == 0){//如果成功
                            // The server's data string becomes Alipay's out_trade_no and the
                            // amount comes from orderDetails, so this branch depends on the order
                            // reply having arrived first.
                            String data = jsonObject.getString("data");
                            zhiFuBaoPay(data,String.valueOf(orderDetails.getData().getOrder_amount()));

                        }else {
                            Toast.makeText(OrderListDetailsActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case PayTypeCode:{
                    String result = (String) msg.obj;
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("error") == 0){//修改支付方式成功
                            // The payment method was accepted; currentPay, set in the picker
                            // callback, selects the WeChat prepay request or the Alipay
                            // order-number request.
                            if (currentPay == 5){//微信支付
                                Map<String,String> map = new HashMap<>();
                                map.put("token",BridaRenApplication.getInstance().getResultBean().getData().getToken());
                                map.put("logincode",BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                                // The WeChat prepay request is built from currentOrider, the order
                                // captured at the pay click.
                                map.put("money",currentOrider.getOrder_amount());
                                map.put("describe","凯弘养车");
                                map.put("order_id",currentOrider.getOrder_id());
                                requestServer(WXZFCode,Constant.Wxzf,map);
                            }else if (currentPay == 1){//支付宝支付
                                Map<String,String> map = new HashMap<>();
                                map.put("token",BridaRenApplication.getInstance().getResultBean().getData().getToken());
                                map.put("logincode",BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                                // The Alipay path takes the order id from orderDetails, the same
                                // order this screen loaded.
                                map.put("order_id",String.valueOf(orderDetails.getData().getOrder_id()));
                                // requestSerivce behaves exactly like requestServer, so the reply
                                // lands in the GetOrder_sn_CODE branch.
                                requestSerivce(GetOrder_sn_CODE,Constant.GetOrder_sn,map);
                            }
                        }else {//请求失败
                            Toast.makeText(OrderListDetailsActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case QueRenCode:{//确认订单
                    //确认订单完成
                    String result = (String) msg.obj;
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("error") == 0){
                            Toast.makeText(OrderListDetailsActivity.this,"确认订单成功",Toast.LENGTH_SHORT).show();
                            setResult(OrderListDetailsActivityResult);
                            finish();
                        }else {//请求失败
                            Toast.makeText(OrderListDetailsActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case WXZFCode:{ //微信支付下单回复
                    String result = (String) msg.obj;
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("error") == 0){
                            // The prepay fields returned by the server are copied one to one into
                            // the WeChat PayReq.
                            Wxzf wxzf = new Gson().fromJson(result,Wxzf.class);

                            PayReq request = new PayReq();
                            request.appId = "YOUR_WECHAT_APP_ID";
                            request.partnerId = wxzf.getData().getPartnerid();
                            request.prepayId = wxzf.getData().getPrepayid();
                            request.nonceStr = wxzf.getData().getNoncestr();
                            request.timeStamp = wxzf.getData().getTimestamp();
                            request.packageValue = wxzf.getData().getPackageX();
                            request.sign = wxzf.getData().getSign();

                            // sendReq only hands the request to WeChat; the outcome comes back
                            // later as the broadcast received by WeiXinRecever.
                            msgApi.sendReq(request);
                        }else {//请求失败
                            Toast.makeText(OrderListDetailsActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;
                // SDK_PAY_FLAG is 1, distinct from every server request code, so Alipay results
                // never collide with network replies.
                case SDK_PAY_FLAG:  // 支付宝支付回复
                {
                    // obj here is the Map returned by PayTask.payV2 on the worker thread, not a
                    // response string.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Both outcomes open PayResultActivity with a success flag and the order
                        // id taken from currentOrider.
                        Intent intent1 = new Intent(OrderListDetailsActivity.this, PayResultActivity.class);
                        intent1.putExtra("result", true);//支付成功
                        intent1.putExtra("orderID", currentOrider.getOrder_id());
                        startActivity(intent1);
                    } else {
                        Intent intent1 = new Intent(OrderListDetailsActivity.this, PayResultActivity.class);
                        intent1.putExtra("result", false);//支付失败
                        intent1.putExtra("orderID", currentOrider.getOrder_id());
                        startActivity(intent1);
                    }
                }
                break;
                // Unknown codes are ignored after the dialog has been dismissed.
                default:
                    break;
            }
        }
    };

    /**
     * Created and registered in onCreate, and used only to send the WeChat PayReq.
     */
    IWXAPI msgApi;
    WeiXinRecever weiXinRecever;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(weiXinRecever);
    }

    /**
     * Goods rows between the header and footer; clicking a row opens that product's details page.
     */
    public class MyListViewAdapter extends BaseAdapter {

        Context mContext;
        /**
         * Empty until setData, so getCount returns 0 and no row is drawn before the order reply.
         */
        List<OrderDetails.DataBean.GoodsBean> listData = new ArrayList<>();
        public MyListViewAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        /**
         * Keeps the given list by reference and redraws.
         */
        public void setData(List<OrderDetails.DataBean.GoodsBean> listData){
            this.listData = listData;
            notifyDataSetChanged();
        }
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            View view;
            // A new row caches its child views in a ViewHolder stored as the view tag; a recycled
            // row reuses that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.orderlist_fragment_item, null,false);
                holder.goodsName = view.findViewById(R.id.goods_describe);
                holder.goodsPrice = view.findViewById(R.id.goods_price);
                holder.oldPrice = view.findViewById(R.id.old_price);
                holder.goodsNumber = view.findViewById(R.id.goods_number);
                holder.goodsIcon = view.findViewById(R.id.goods_icon);
                holder.view = view;
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            final OrderDetails.DataBean.GoodsBean goodsBean = listData.get(position);
            holder.goodsName.setText(goodsBean.getGoods_name());
            holder.goodsPrice.setText("￥"+goodsBean.getGoods_price());
            holder.oldPrice.setText("￥"+goodsBean.getMarket_price());
            // Draws the market price struck through, next to the selling price.
            holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.goodsNumber.setText("x"+goodsBean.getGoods_number());
            // The listener is set again on every bind so a recycled row opens the goods item it
            // currently shows.
            holder.view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderListDetailsActivity.this,GoodsDetailsActivity.class);
                    intent.putExtra("goods_id",goodsBean.getGoods_id());
                    startActivity(intent);
                }
            });
            // Glide is given the application instance rather than this activity.
            Glide.with(BridaRenApplication.getInstance()).load(goodsBean.getGoods_img()).into(holder.goodsIcon);
            return view;
        }



        /**
         * Cached child views of one goods row, filled once per inflated row.
         */
        public class ViewHolder {
            View view;
            ImageView goodsIcon;

            TextView goodsName;
            TextView goodsPrice;
            TextView oldPrice;

            TextView goodsNumber;
        }

    }


    /**
     * Set in the pay picker callback; read by the PayTypeCode WeChat branch, the Alipay result
     * branch and WeiXinRecever.
     */
    OrderDetails.DataBean currentOrider;
    /**
     * 支付宝付款
     */
    public void zhiFuBaoPay(String out_trade_no,String total_amount){

        // Business parameters for the Alipay order: fixed timeout, product code, subject and body,
        // plus the amount and trade number passed in.
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("timeout_express","30m");
        paramsMap.put("product_code","QUICK_MSECURITY_PAY");
        paramsMap.put("total_amount",total_amount);
        paramsMap.put("subject","凯弘养车");
        paramsMap.put("body","凯弘养车App商品");
        paramsMap.put("out_trade_no",out_trade_no);


        // Wraps the business JSON with the app id into the parameter map, which is then encoded
        // into the order string.
        Map<String, String> bizContent = OrderInfoUtil2_0.buildOrderParamMap("YOUR_ALIPAY_APP_ID", true, new Gson().toJson(paramsMap));
        String orderParam = OrderInfoUtil2_0.buildOrderParam(bizContent);

        String privateKey = "YOUR_ALIPAY_RSA2_PRIVATE_KEY";
        // The signature is computed over the same map and appended after "&", giving the order
        // string PayTask expects.
        String sign = OrderInfoUtil2_0.getSign(bizContent, privateKey, true);
        final String orderInfo = orderParam + "&" + sign;
        // PayTask.payV2 blocks until the user finishes paying, so it runs on a new thread and its
        // result is sent back to handler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderListDetailsActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // The result map travels as SDK_PAY_FLAG and is unpacked in handleMessage on the
                // main thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }



    /**
     * Message code for the Alipay result, chosen apart from the network request codes.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * 接收微信支付回复的广播
     */
    public class WeiXinRecever extends BroadcastReceiver {

        /**
         * The same string is both the broadcast action and the key of the int extra holding the
         * result.
         */
        public static final String weixinPay = "WX_rexult";
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as -1 and is handled as a failed payment; only 0 counts as
            // success.
            int  result = intent.getIntExtra("WX_rexult",-1);


            Intent intent1 = new Intent(OrderListDetailsActivity.this,PayResultActivity.class);
            if (result == 0){//付款成功
                intent1.putExtra("result",true);
            }else {//付款失败
                intent1.putExtra("result",false);
            }
            // The order id comes from currentOrider, captured when the user picked a payment
            // method.
            intent1.putExtra("orderID",currentOrider.getOrder_id());
            startActivity(intent1);

        }
    }

    /**
     * Builds a single-column picker over listBean; only the first option index is used, and the
     * chosen entry is passed to pickContent.
     */
    private OptionsPickerView initNoLinkOptionsPicker(final List<? extends IPickerViewData> listBean, final ApplyForMemberCard.PickContent pickContent) {// 不联动的多级选项
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                pickContent.object(listBean.get(options1));
            }
        })
                .build();
        pickerView.setPicker(listBean);//添加数据
        return pickerView;
    }


    /**
     * Refreshes the header address when the address chooser returns its result for
     * ChooseUserAddressCode; other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ChooseUserAddressCode == requestCode && resultCode == ChooseUserAddressActivity.ChooseUserAddressActivityResult){
            // Posted to userName so the text update runs on the view's message queue.
            userName.post(new Runnable() {
                @Override
                public void run() {
                    AddressList.DataBean.RootBean rootBean = data.getParcelableExtra("rootBean");
                    userName.setText(rootBean.getConsignee());
                    userPhone.setText(rootBean.getMobile());
                    userAddress.setText(rootBean.getCity_address()+rootBean.getAddress());
                }
            });

        }
    }

    /**
     * Same as requestServer: shows the loading dialog and forwards the reply or ERROR to handler;
     * used for the order-info and order-number requests.
     */
    public void requestSerivce(final int requestCode, String url, Map<String,String> map) {
        dialog = DialogUtils.getInstance().createLoadingDialog(this,"请稍等...");
        NetTools.getInstance().postRequest(requestCode, url, map, new NetTools.RequestReslut() {
            @Override
            public void onError(int netErrorCode) {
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




}
