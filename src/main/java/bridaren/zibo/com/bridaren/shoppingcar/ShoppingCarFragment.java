/*
 * Shows the logged-in user's shopping cart in a RecyclerView and lets the user change item counts,
 * select items, check out or delete items, each through a server request. Every request goes
 * through requestSerivce, whose callbacks post the reply text to handler with the request code as
 * msg.what. handleMessage then dismisses the loading dialog and routes each reply, and cart loads
 * go to notifyChangeUI. The selected items live in cartgoodsBeanMap, keyed by goods id; the
 * adapter, select-all, checkout, delete and jisuanJiaGe all read or write it. While a user is
 * logged in, the cart reloads on view creation, on being shown again, after a successful delete,
 * and after login or order submission; a reload that returns items clears the selection.
 */
package bridaren.zibo.com.bridaren.shoppingcar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.login.UserLoginActivity;
import bridaren.zibo.com.bridaren.main.shoppingmall.GoodsDetailsActivity;
import bridaren.zibo.com.bridaren.shoppingcar.bean.ClearingOrder;
import bridaren.zibo.com.bridaren.shoppingcar.bean.ShoppingCarBean;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.LogUtils;
import bridaren.zibo.com.bridaren.utils.NetTools;
import bridaren.zibo.com.bridaren.utils.SystemInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */
public class ShoppingCarFragment extends Fragment {

    @BindView(R.id.choose_all)
    TextView chooseAll;
    @BindView(R.id.jiesuan)
    TextView jiesuan;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.heji)
    TextView heji;
    @BindView(R.id.zongjin_e)
    TextView zongjinE;
    @BindView(R.id.right_text)
    TextView rightText;
    boolean complieState = true;//true 编辑 false 完成
    @BindView(R.id.jiesuan_2)
    TextView jiesuan2;
    @BindView(R.id.hint_layout)
    RelativeLayout hintLayout;
    @BindView(R.id.leftImage)
    ImageView leftImage;
    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    Unbinder unbinder;
    ShoppingListAdapter shoppingListAdapter;
    /**
     * Cart items from the last successful load; null until then. notifyChangeUI hands this same
     * list to the adapter, so count changes made in handleMessage show up in the rows.
     */
    List<ShoppingCarBean.DataBean.CartgoodsBean> list;
    /**
     * True means the next tap on choose_all selects every item, and false means it clears the
     * selection. notifyChangeUI sets it to true after each load with items, and each tap flips it.
     */
    boolean isChooseAll = false;//是否全选  默认  不是全选
    /**
     * Selected cart items keyed by goods id. Each value is the bean object taken from list, so its
     * count follows the later +/- updates, and jisuanJiaGe prices the current counts. A goods id
     * appears at most once, so rows with the same id share one selection.
     */
    Map<String, ShoppingCarBean.DataBean.CartgoodsBean> cartgoodsBeanMap = new HashMap<>();
    /**
     * Request code for the login screen; onActivityResult reloads the cart when that screen
     * returns LOGIN_SUCCESS.
     */
    public final int REQUSET_LOGIN_CODE = 1001;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.shopping_fragment, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The bottom bar with select-all, total and buttons stays hidden until a load returns at
        // least one item.
        relativeLayout.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);
        // The label names the action a tap will take, matching complieState starting as true.
        rightText.setText("编辑");
        titleText.setText("购物车");

        // These buttons share viewOnclick from the start; choose_all gets the same listener only
        // in notifyChangeUI, once a load has returned items.
        rightText.setOnClickListener(viewOnclick);
        jiesuan2.setOnClickListener(viewOnclick);
        jiesuan.setOnClickListener(viewOnclick);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        shoppingListAdapter = new ShoppingListAdapter(getContext());
        recyclerView.setAdapter(shoppingListAdapter);
        // With no login result the login screen opens first, and the cart is loaded later in
        // onActivityResult on LOGIN_SUCCESS.
        if (BridaRenApplication.getInstance().getResultBean() == null) {
            Intent intent = new Intent(getActivity(), UserLoginActivity.class);
            startActivityForResult(intent,REQUSET_LOGIN_CODE);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("token",BridaRenApplication.getInstance().getResultBean().getData().getToken());
            map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
            requestSerivce(ShoppingListCode, Constant.ShoppingList, map);
        }

        // Without arguments the fragment draws under a translucent status bar, so the back arrow
        // is hidden and the title bar gets a top margin equal to the status-bar height. With
        // arguments it shows a back arrow that finishes the host activity.
        if (getArguments() == null) {
            StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0xff, null);
            leftImage.setVisibility(View.INVISIBLE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
            layoutParams.setMargins(0, SystemInfo.getStatusBarHeight(getActivity()), 0, 0);
        } else {
            leftImage.setVisibility(View.VISIBLE);
            leftImage.setOnClickListener(viewOnclick);
        }
        // Each row view carries its goods id as its tag, set in onBindViewHolder, and that id goes
        // to the detail screen as the goods_id extra.
        shoppingListAdapter.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GoodsDetailsActivity.class);
                intent.putExtra("goods_id",view.getTag().toString());
                startActivity(intent);
            }
        });

        return rootView;
    }

    /**
     * Adapter position of the last +/- tap. The AddNumberCode and SubtractCode replies change the
     * count of the item at this position in list.
     */
    int currentClick;

    /**
     * Lists cart items with a check icon, image, name, price, count and +/- buttons. Checked state
     * is read from cartgoodsBeanMap on each bind rather than kept in the view holder, so it stays
     * correct when rows are recycled.
     */
    class ShoppingListAdapter extends RecyclerView.Adapter<ShoppingListAdapter.MyViewHolder> {
        List<ShoppingCarBean.DataBean.CartgoodsBean> list = new ArrayList<>();
        Context context;
        View.OnClickListener viewClick;

        public void setOnItemClick(View.OnClickListener viewClick){
            this.viewClick = viewClick;
        }
        public ShoppingListAdapter(Context context) {
            this.context = context;
        }

        /**
         * Keeps the caller's reference rather than a copy, so edits to those items appear after
         * the next notify.
         */
        public void setData(List<ShoppingCarBean.DataBean.CartgoodsBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.shopping_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The new count is not applied locally here; the row changes only after the server
            // answers with error 0, in handleMessage.
            holder.appendIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentClick = position;
                    Map<String, String> map = new HashMap<>();
                    map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    map.put("goodsId", list.get(position).getGoods_id());
                    // Example: a count of 2 sends num 3 with AddNumberCode.
                    int num = Integer.valueOf(list.get(position).getGoodsCnt());
                    num = num + 1;
                    map.put("num", String.valueOf(num));

                    requestSerivce(AddNumberCode, Constant.UpdateShppingNum, map);
                }
            });
            holder.minusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentClick = position;
                    Map<String, String> map = new HashMap<>();
                    map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    map.put("goodsId", list.get(position).getGoods_id());
                    int num = Integer.valueOf(list.get(position).getGoodsCnt());
                    // The count is sent without a lower bound, so a count of 1 sends num 0 and the
                    // server's reply decides the outcome.
                    num = num - 1;

                    map.put("num", String.valueOf(num));

                    requestSerivce(SubtractCode, Constant.UpdateShppingNum, map);
                }
            });
            final ShoppingCarBean.DataBean.CartgoodsBean cartgoodsBean = list.get(position);
            // Membership in cartgoodsBeanMap decides the icon: blue_radio for selected,
            // blue_radio_ for not selected. A selected id is put again so its entry holds the bean
            // bound to this row.
            if (!cartgoodsBeanMap.containsKey(cartgoodsBean.getGoods_id())) {
                holder.isCheck.setImageResource(R.drawable.blue_radio_);
                cartgoodsBeanMap.remove(cartgoodsBean.getGoods_id());
            } else {
                cartgoodsBeanMap.put(cartgoodsBean.getGoods_id(), cartgoodsBean);
                holder.isCheck.setImageResource(R.drawable.blue_radio);
            }
            // Glide loads an image only when the item has an image URL.
            if (!TextUtils.isEmpty(list.get(position).getOriginal_img())) {
                Glide.with(getActivity()).
                        load(list.get(position).getOriginal_img())
                        .crossFade().into(holder.goodIcon);
            }
            holder.goodDescribe.setText(cartgoodsBean.getGoods_name());
            holder.goodPrice.setText("¥" + cartgoodsBean.getShop_price());
            holder.numTv.setText(String.valueOf(cartgoodsBean.getGoodsCnt()));
            // A toggle refreshes every row and recomputes the total. It changes neither
            // isChooseAll nor the choose_all icon.
            holder.isCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cartgoodsBeanMap.containsKey(cartgoodsBean.getGoods_id())) {
                        //包含 这个id  删除
                        cartgoodsBeanMap.remove(cartgoodsBean.getGoods_id());
                        holder.isCheck.setImageResource(R.drawable.blue_radio_);
                    } else {
                        cartgoodsBeanMap.put(cartgoodsBean.getGoods_id(), cartgoodsBean);
                        holder.isCheck.setImageResource(R.drawable.blue_radio);
                    }
                    notifyDataSetChanged();
                    jisuanJiaGe();
                }
            });
            // The row click goes to the listener given through setOnItemClick, which reads the
            // goods id from this tag.
            holder.view.setOnClickListener(viewClick);
            holder.view.setTag(list.get(position).getGoods_id());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            View view;
            ImageView isCheck;
            ImageView goodIcon;
            TextView goodDescribe;
            TextView goodPrice;
            TextView numTv;
            ImageView appendIcon;
            ImageView minusIcon;

            public MyViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                isCheck = itemView.findViewById(R.id.ischeck);
                goodIcon = itemView.findViewById(R.id.good_icn);
                goodDescribe = itemView.findViewById(R.id.good_describe);
                goodPrice = itemView.findViewById(R.id.good_price);

                numTv = itemView.findViewById(R.id.num_tv);
                appendIcon = itemView.findViewById(R.id.append_icon);
                minusIcon = itemView.findViewById(R.id.minus);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A return from the order screen with result 1003, or from the login screen with a login,
        // reloads the cart, and only while a user is logged in.
        if ((requestCode == CommitOderDetailsCode && resultCode == OrderDetailsActivity.SubmitOrderResult)
                || (requestCode == REQUSET_LOGIN_CODE && resultCode == UserLoginActivity.LOGIN_SUCCESS)) {
            if (BridaRenApplication.getInstance().getResultBean() != null) {
                Map<String, String> map = new HashMap<>();
                map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                requestSerivce(ShoppingListCode, Constant.ShoppingList, map);
            }
        }
    }

    /**
     * Shared click handler for the title-bar text, the bottom-bar buttons and the back arrow,
     * dispatched by view id.
     */
    public View.OnClickListener viewOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                // Trace after a load: isChooseAll is true, so the first tap puts every item in the
                // map, shows blue_radio and sets the flag to false. The next tap clears the map,
                // shows blue_radio_ and sets it to true again. This listener is attached only
                // after a load with items, so list is non-null here.
                case R.id.choose_all:
                    //全选
                    if (isChooseAll) {
                        //全选
                        for (int i = 0; i < list.size(); i++) {
                            cartgoodsBeanMap.put(list.get(i).getGoods_id(), list.get(i));
                        }
                        // setCompoundDrawables draws with the drawable's own bounds, so the bounds
                        // must be set first or the icon has no size.
                        Drawable drawable = getResources().getDrawable(R.drawable.blue_radio);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        chooseAll.setCompoundDrawables(drawable, null, null, null);

                    } else {
                        Drawable drawable = getResources().getDrawable(R.drawable.blue_radio_);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        chooseAll.setCompoundDrawables(drawable, null, null, null);
                        cartgoodsBeanMap.clear();
                    }
                    isChooseAll = !isChooseAll;
                    jisuanJiaGe();
                    shoppingListAdapter.notifyDataSetChanged();
                    break;
                case R.id.jiesuan:
                    //结算
                    if (cartgoodsBeanMap.size() <= 0) {
                        Toast.makeText(getContext(), "您还没有选择商品", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Builds a JSON array with one {goods_id, goodsCnt} object per selected item,
                    // in the map's iteration order rather than list order. For example, goods 12
                    // with count 2 adds {"goods_id":"12","goodsCnt":2}.
                    Map<String, String> map = new HashMap<>();
                    map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    Iterator<String> iterator = cartgoodsBeanMap.keySet().iterator();
                    JSONArray jsonArray = new JSONArray();
                    try {
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("goods_id", key);
                            jsonObject.put("goodsCnt", cartgoodsBeanMap.get(key).getGoodsCnt());
                            jsonArray.put(jsonObject);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    map.put("json", jsonArray.toString());
                    // The reply arrives as ClearingOrderCode and opens the order screen on
                    // success.
                    requestSerivce(ClearingOrderCode, Constant.ClearingOrder, map);

                    break;
                // Delete sends the selected ids joined by commas, such as "12,15", and uses the
                // UpdataNumber code so that a successful reply reloads the cart.
                case R.id.jiesuan_2://删除
                    if (cartgoodsBeanMap.size() <= 0) {
                        Toast.makeText(getContext(), "请选择您要删除的商品", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Map<String, String> deletMap = new HashMap<>();
                    deletMap.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    deletMap.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    StringBuilder goodsId = new StringBuilder();
                    Iterator<String> next = cartgoodsBeanMap.keySet().iterator();
                    while (next.hasNext()) {
                        String key = next.next();

                        goodsId.append(cartgoodsBeanMap.get(key).getGoods_id());
                        // A comma goes only between ids, never after the last one.
                        if (next.hasNext()) {
                            goodsId.append(",");
                        }
                    }
                    LogUtils.e("goodsId--->>>" + goodsId.toString());
                    deletMap.put("goodsId", goodsId.toString());
                    requestSerivce(UpdataNumber, Constant.DeleShpping, deletMap);
                    break;
                // complieState true is normal mode, showing the total and the checkout button,
                // with the label offering 编辑. False is edit mode, showing the delete button, with
                // the label 完成.
                case R.id.right_text://编辑
                    complieState = !complieState;
                    if (complieState) {
                        rightText.setText("编辑");
                        heji.setVisibility(View.VISIBLE);
                        zongjinE.setVisibility(View.VISIBLE);
                        jiesuan2.setVisibility(View.GONE);
                        jiesuan.setVisibility(View.VISIBLE);
                    } else {
                        rightText.setText("完成");
                        heji.setVisibility(View.GONE);
                        zongjinE.setVisibility(View.GONE);
                        jiesuan.setVisibility(View.GONE);
                        jiesuan2.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.leftImage:
                    getActivity().finish();
                    break;
            }

        }
    };

    Dialog dialog;

    /**
     * Creates a new loading dialog on each call and keeps only the latest one in dialog. The
     * callbacks only post to handler: a failure is posted as ERROR whatever the request code, and
     * a reply is posted with what set to the code NetTools passes back and obj holding the raw
     * reply text.
     */
    public void requestSerivce(final int code, String url, Map<String, String> map) {
        dialog = DialogUtils.getInstance().createLoadingDialog(getContext(), "请稍等...");
        NetTools.getInstance().postRequest(code, url, map, new NetTools.RequestReslut() {
            @Override
            public void onError(int code) {
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String result, int code) {
                Message message = handler.obtainMessage();
                message.obj = result;
                message.what = code;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Each request code doubles as msg.what for its reply, and ERROR marks any failed request, so
     * the values only need to differ from one another.
     */
    public final int ERROR = 101;
    public final int ShoppingListCode = 102;
    public final int UpdataNumber = 103;
    public final int ClearingOrderCode = 104;
    public final int DeleShopingCode = 105;
    public final int SubtractCode = 106;
    public final int AddNumberCode = 107;
    public final int CommitOderDetailsCode = 108;
    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that
     * constructs the fragment, and the UI work in handleMessage runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that comes after onDestroyView finds no views and is dropped; onDestroyView
            // has closed its loading dialog.
            if (getView() == null) {
                return;
            }
            // The dialog is dismissed before the switch, so branches that call requestSerivce
            // again can show a fresh one.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case ERROR:
                    Toast.makeText(getActivity(), "获取信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case ShoppingListCode://获取购物车列表
                    notifyChangeUI((String) msg.obj);
                    break;
                // Reply to a delete: on error 0 the cart reloads, which also clears the selection;
                // any other error shows the server message.
                case UpdataNumber:
                    String result = (String) msg.obj;
                    try {
                        JSONObject shoppingNUmber = new JSONObject(result);
                        if (shoppingNUmber.getInt("error") == 0) {
                            Map<String, String> map = new HashMap<>();
                            map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                            map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                            requestSerivce(ShoppingListCode, Constant.ShoppingList, map);
                        } else {
                            Toast.makeText(getContext(), shoppingNUmber.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                // On success the reply is parsed into ClearingOrder and passed to the order
                // screen. The screen is started for a result so that a submitted order reloads the
                // cart in onActivityResult.
                case ClearingOrderCode://生成订单

                    String clearingOrder = (String) msg.obj;
                    Gson gson = new Gson();
                    try {
                        JSONObject jsonObject = new JSONObject(clearingOrder);
                        if (jsonObject.getInt("error") == 0) {
                            ClearingOrder clearingOrder1 = gson.fromJson(clearingOrder, ClearingOrder.class);
                            Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                            intent.putExtra("ClearingOrder", clearingOrder1);
                            startActivityForResult(intent,CommitOderDetailsCode);
                            LogUtils.e("-->" + clearingOrder1.toString());
                        }else {
                            Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    break;
                case SubtractCode:
                    //减号  数量减一
                    String subtract = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(subtract);
                        if (jsonObject.getInt("error") == 0) {
                            // Changes the count locally by one instead of reloading. The adapter
                            // and cartgoodsBeanMap hold the same bean objects as list, so both the
                            // row and the total see the new value.
                            int shppingNum = list.get(currentClick).getGoodsCnt();
                            list.get(currentClick).setGoodsCnt(shppingNum - 1);
                            shoppingListAdapter.notifyDataSetChanged();
                            jisuanJiaGe();

                        } else {
                            Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case AddNumberCode:
                    //加号  数量加一
                    String number = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(number);
                        if (jsonObject.getInt("error") == 0) {
                            // Same as the subtract case with one added: a count of 2 becomes 3,
                            // and if the item is selected the total gains one more unit price.
                            int shppingNum = list.get(currentClick).getGoodsCnt();
                            list.get(currentClick).setGoodsCnt(shppingNum + 1);
                            shoppingListAdapter.notifyDataSetChanged();
                            jisuanJiaGe();

                        } else {
                            Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;


            }
        }
    };

    /**
     * Parses a cart-list reply twice: first as plain JSON to route error codes, then with Gson
     * into ShoppingCarBean to fill the list.
     */
    public void notifyChangeUI(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int error = jsonObject.getInt("error");
            // Error 18002 shows the hint layout in place of the list and the bottom bar.
            if(error==18002){//显示提示布局
                hintLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.GONE);
                return;
            }else{
                if (error != 0) {//成功否
                    Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        } catch (JSONException e) {
            // Text that is not JSON, such as a proxy's error page, is a failed request. Empty text
            // falls through to the message below.
            e.printStackTrace();
            if (!TextUtils.isEmpty(data)) {
                Toast.makeText(getContext(), "获取信息失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }




        // Only JSON with error 0 or empty text gets this far; empty text ends in the 服务器无数据
        // message.
        if (!TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            ShoppingCarBean shoppingCarBean = gson.fromJson(data, ShoppingCarBean.class);
            if (shoppingCarBean.getError() == 0) {
                // A null data object leaves the screen as it was.
                if (shoppingCarBean.getData() != null) {
                    list = shoppingCarBean.getData().getCartgoods();
                    if (list != null && list.size() > 0) {
                        relativeLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        hintLayout.setVisibility(View.GONE);
                        shoppingListAdapter.setData(list);
                        // Each load with items drops the earlier selection and resets select-all,
                        // so the bar shows 结算:(0) and 0.0 until the user selects again.
                        cartgoodsBeanMap.clear();
                        isChooseAll = true;
                        chooseAll.setOnClickListener(viewOnclick);


                        Drawable drawable = getResources().getDrawable(R.drawable.blue_radio_);

                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                        chooseAll.setCompoundDrawables(drawable, null, null, null);
                        cartgoodsBeanMap.clear();
                        jisuanJiaGe();
                        // The visible button follows the current edit mode, so a reload during
                        // editing keeps the delete button.
                        if(complieState){
                            jiesuan2.setVisibility(View.GONE);
                            jiesuan.setVisibility(View.VISIBLE);
                        }else{
                            jiesuan2.setVisibility(View.VISIBLE);
                            jiesuan.setVisibility(View.GONE);
                        }

                    } else {
                        // An empty list shows the hint layout; the selection map is not cleared on
                        // this path.
                        relativeLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        hintLayout.setVisibility(View.VISIBLE);

                    }
                }


            } else {

                Toast.makeText(getContext(), shoppingCarBean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getContext(), "服务器无数据", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment is shown again through show and hide. It reapplies the
        // translucent status bar and, if a user is logged in, reloads the cart.
        if (!hidden) {
            StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0xff, null);
            if ( BridaRenApplication.getInstance().getResultBean() !=null){
                Map<String, String> map = new HashMap<>();
                map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                requestSerivce(ShoppingListCode, Constant.ShoppingList, map);
            }

        }
    }

    /**
     * Sums the counts, and price times count, over the selected items only, then rounds half up to
     * two places. Example: one selected item at 19.9 with count 3 gives 59.699999999999996 as a
     * double, which rounds to 59.7. The bar then shows 结算:(3) and 59.7, because String.valueOf
     * drops trailing zeros.
     */
    public void jisuanJiaGe() {
        Iterator<String> iterator = cartgoodsBeanMap.keySet().iterator();
        double totalPrice = 0.0;
        int totalShpping = 0;
        while (iterator.hasNext()) {
            String key = iterator.next();
            totalShpping=totalShpping + Integer.valueOf(cartgoodsBeanMap.get(key).getGoodsCnt());
            double price = Double.valueOf(cartgoodsBeanMap.get(key).getShop_price());
            double count = Integer.valueOf(cartgoodsBeanMap.get(key).getGoodsCnt());
            totalPrice += price * count;
        }
        // BigDecimal(double) keeps the exact binary value of the sum, and setScale rounds that
        // value.
        BigDecimal bigDecimal = new BigDecimal(totalPrice);
        totalPrice = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        jiesuan.setText("结算:(" + String.valueOf(totalShpping) + ")");
        zongjinE.setText(String.valueOf(totalPrice));
    }

    @Override
    public void onDestroyView() {
        // A pending loading dialog is dismissed before the views are unbound. Replies that arrive
        // later are dropped by the getView() check in handleMessage.
        super.onDestroyView();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        unbinder.unbind();
    }
}
