/*
 * Shows the signed-in user's collected goods as a list and lets them open a product, add one to
 * the shopping cart, or switch to an edit mode where rows can be picked, all picked at once and
 * deleted. Every server call here goes through requestSerivce, which posts token and logincode
 * through NetTools and hands the reply to the Handler as a Message whose what is the request code
 * passed in; handleMessage then switches on that code. The server list is held both in the
 * activity field list and, by reference through setData, in the adapter, while the adapter's
 * position-to-Boolean map records which rows are picked. complieState is shared by the activity
 * and the adapter: true means browsing, false means edit mode with checkboxes and the bottom bar
 * shown. A successful delete triggers a fresh list request, so rows are reloaded from the server
 * rather than removed locally.
 */
package bridaren.zibo.com.bridaren.my.mycollect;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.main.shoppingmall.GoodsDetailsActivity;
import bridaren.zibo.com.bridaren.my.bean.MyCollect;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectActivity extends AppCompatActivity {
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.middle_text)
    TextView titleText;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.recyclerView_my_collect)
    RecyclerView recyclerView;
    @BindView(R.id.delete)
    TextView delete;
    @BindView(R.id.choose_all)
    TextView chooseAll;
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @BindView(R.id.hint_layout)
    RelativeLayout hintLayout;
     /**
      * Rows from the last successful list reply; the delete branch walks it by index and reads
      * picks from the adapter map under the same index, so both must come from the same setData
      * call.
      */
     List<MyCollect.DataBean.RootBean> list = new ArrayList<>();
    /**
     * True means not editing; it starts true so the screen opens without checkboxes or bottom bar,
     * is flipped by right_text and is forced back to true when the server returns no rows.
     */
    boolean complieState = true;

    /**
     * These values serve both as NetTools request codes and as Message.what values, so they must
     * stay distinct; ERROR must also differ from every request code because onError sends it
     * whatever request failed.
     */
    public final int AppShoppingCarCode = 1001;
    public final int ERROR = 101;
    public final int CollectListCode = 102;
    public final int UpdataStateCode = 104;
    public final int DeleShopingCode = 105;
    MyCollectListAdapter myCollectListAdapter;
    Dialog dialog;
    /**
     * Created without a Looper, so it binds to the Looper of the thread constructing the activity,
     * the main thread, which lets network replies touch views here. Each message first closes the
     * loading dialog, so any reply or error ends the wait indicator.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            String json;
            JSONObject jsonObject;
            switch (msg.what) {
                case AppShoppingCarCode:
                    json = (String) msg.obj;
                    try {
                        jsonObject = new JSONObject(json);
                        // An "error" of 0 means success; any other value shows the server's own
                        // message text instead of the fixed one.
                        int code = jsonObject.getInt("error");
                        if (code == 0) {
                            String message = "已成功的添加到购物车";
                            Toast.makeText(MyCollectActivity.this, message, Toast.LENGTH_SHORT).show();
                        } else {
                            String message = jsonObject.getString("message");
                            Toast.makeText(MyCollectActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case ERROR:
                    Toast.makeText(MyCollectActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case CollectListCode:
                    json = (String) msg.obj;
                    try {
                        notifyChangeUI(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                // Reply to the delete request: on success the list is fetched again rather than
                // edited locally, so the rows and the pick map are rebuilt from the server's data.
                case UpdataStateCode:
                    json = (String) msg.obj;
                    try {
                        jsonObject = new JSONObject(json);
                        int error = jsonObject.getInt("error");
                        if (error == 0) {
                            Map<String, String> params = new HashMap<>();
                            params.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                            params.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                            requestSerivce(CollectListCode, Constant.CollectList, params);
                        } else {
                            String message = jsonObject.getString("message");
                            Toast.makeText(MyCollectActivity.this, message, Toast.LENGTH_SHORT).show();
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
        setContentView(R.layout.activity_my_collect);
        // Must run after setContentView and before any bound view is used in the lines below.
        ButterKnife.bind(this);
        bottomLayout.setVisibility(View.GONE);
        leftImage.setOnClickListener(viewOnclick);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(viewOnclick);
        delete.setOnClickListener(viewOnclick);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        myCollectListAdapter = new MyCollectListAdapter(this);
        recyclerView.setAdapter(myCollectListAdapter);
        rightText.setText("编辑");
        titleText.setText("我的收藏");
        chooseAll.setOnClickListener(viewOnclick);
        Map<String, String> params = new HashMap<>();
        params.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
        params.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
        // Starts false to match the unchecked drawable put on chooseAll next; the two must agree
        // because the choose_all click picks its branch from hasChooseAll.
        hasChooseAll = false;
        Drawable drawableUnchecked = getResources().getDrawable(R.drawable.blue_radio_);
        chooseAll.setCompoundDrawablesWithIntrinsicBounds(drawableUnchecked, null, null, null);
        // The first load is sent only after the adapter is attached, so notifyChangeUI has an
        // adapter to fill.
        requestSerivce(CollectListCode, Constant.CollectList, params);
    }

    /**
     * 发送 POST 请求，结果以 what 作为消息类型交给 handler 处理
     */
    public void requestSerivce(int what, String url, Map<String, String> postParam) {
        // The field is replaced on every call, so the handler can only dismiss the most recent
        // loading dialog.
        dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        // The what value travels as the request code and comes back as type, which onResponse
        // copies into message.what for routing; onError drops requestCode and reports ERROR.
        NetTools.getInstance().postRequest(what, url, postParam, new NetTools.RequestReslut() {
            @Override
            public void onError(int requestCode) {
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String s, int type) {
                Message message = handler.obtainMessage();
                message.obj = s;
                message.what = type;
                handler.sendMessage(message);
            }

        });
    }

    /**
     * Reads "error" with org.json first and only on 0 maps the whole text to MyCollect with Gson.
     * A non-empty root shows the list, an empty or null root shows the hint, hides the edit toggle
     * and leaves edit mode, a null data shows the hint, a non-zero error opens a retry dialog, and
     * an empty reply only shows a toast.
     */
    public void notifyChangeUI(String json) throws JSONException {
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = new JSONObject(json);
            int error = jsonObject.getInt("error");
            if (error == 0) {
                Gson gson = new Gson();
                MyCollect myCollect = gson.fromJson(json, MyCollect.class);
                if (myCollect.getData() != null) {
                    list = myCollect.getData().getRoot();
                    if (list != null && list.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        hintLayout.setVisibility(View.GONE);
                        // setData resets every pick to false, so a reload drops any earlier
                        // selection.
                        myCollectListAdapter.setData(list);
                        bottomLayout.setVisibility(View.VISIBLE);
                    } else {
                        // With no rows the edit toggle is hidden and complieState is forced to
                        // true, so the check below keeps the bottom bar hidden.
                        rightText.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        hintLayout.setVisibility(View.VISIBLE);
                        complieState = true;
                    }

                } else {
                    // Unlike the empty-root case, rightText and complieState are left as they were
                    // here.
                    bottomLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    hintLayout.setVisibility(View.VISIBLE);
                }

                // Overrides the bar visibility set above: the bar shows only in edit mode. After a
                // delete made in edit mode that leaves rows, complieState is still false, so the
                // bar stays visible.
                if (complieState == true) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("数据请求失败，请点击刷新重试");
                builder.setPositiveButton("再次刷新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Map<String, String> params = new HashMap<>();
                        params.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                        params.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                        // The retry sends the same list request as onCreate and resets the
                        // choose-all icon to unchecked, matching the all-false picks that setData
                        // will create.
                        Drawable drawableUnchecked = getResources().getDrawable(R.drawable.blue_radio_);
                        chooseAll.setCompoundDrawablesWithIntrinsicBounds(drawableUnchecked, null, null, null);
                        requestSerivce(CollectListCode, Constant.CollectList, params);
                    }
                });
                builder.show();

            }

        } else {
            Toast.makeText(this, "服务器无数据", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * An inner class rather than a static one, so rows can read complieState and call
     * requestSerivce and startActivity on the activity.
     */
    class MyCollectListAdapter extends RecyclerView.Adapter<MyCollectListAdapter.MyViewHolder> {

         List<MyCollect.DataBean.RootBean> list;
        Context context;
         /**
          * Maps an adapter position to whether that row is picked; binding unboxes
          * map.get(position), so every position needs an entry, which setData provides.
          */
         Map<Integer, Boolean> map;

        public MyCollectListAdapter(Context context) {
            list = new ArrayList<>();
            map = new HashMap<>();
            this.context = context;
        }

        /**
         * Keeps the caller's list reference instead of copying it, then rebuilds the picks: for 3
         * rows the map becomes {0:false, 1:false, 2:false}.
         */
        public void setData( List<MyCollect.DataBean.RootBean> list) {
            this.list = list;
            map.clear();
            for (int i = 0; i < list.size(); i++) {
                map.put(i, false);
            }
            notifyDataSetChanged();
        }

        public Map<Integer, Boolean> getChooseMap() {
            return map;
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.my_collect_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Rows without an image URL skip the Glide load and show the layout's picture, so a
            // recycled holder does not keep an earlier one.
            if (!TextUtils.isEmpty(list.get(position).getOriginal_img())) {
                Glide.with(MyCollectActivity.this).load(list.get(position).getOriginal_img()).crossFade().into(holder.goodIcon);
            } else {
                Glide.clear(holder.goodIcon);
                holder.goodIcon.setImageResource(R.drawable.banner);
            }
            holder.goodDescribe.setText(list.get(position).getGoods_name());
            holder.goodPrice.setText("¥" + list.get(position).getShop_price());
            // Listeners are created anew on each bind and capture the bound position; add-to-cart
            // posts the goods id with the login fields, and the reply is handled under
            // AppShoppingCarCode.
            holder.addCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String goodsId = list.get(position).getGoods_id();//商品id
                    Map<String, String> params = new HashMap<>();
                    params.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    params.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    params.put("goodsId", goodsId);
                    requestSerivce(AppShoppingCarCode, Constant.AddShopping, params);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyCollectActivity.this, GoodsDetailsActivity.class);
                    intent.putExtra("goods_id", list.get(position).getGoods_id());
                    startActivity(intent);
                }
            });
            // The checkbox shows only in edit mode, with its icon taken from the pick map for this
            // position.
            if (complieState == false) {
                holder.isCheck.setVisibility(View.VISIBLE);
                if (map.get(position)) {
                    holder.isCheck.setImageResource(R.drawable.blue_radio);
                } else {
                    holder.isCheck.setImageResource(R.drawable.blue_radio_);
                }
            } else {
                holder.isCheck.setVisibility(View.GONE);
            }

            holder.isCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips this row's pick and redraws every row; the choose-all icon and
                    // hasChooseAll are left unchanged.
                    boolean check = map.get(position);
                    map.put(position, !check);
                    notifyDataSetChanged();
                }
            });

        }

        /**
         * Only overwrites values of keys that already exist, which is not a structural change, so
         * calling put while iterating entrySet does not throw ConcurrentModificationException.
         */
        public void setChooseAll(boolean isCheck) {
            for (Map.Entry entry : map.entrySet()) {
                map.put((Integer) entry.getKey(), isCheck);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Looks each view up once when the holder is created, so binding does not repeat
         * findViewById.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            ImageView isCheck;
            ImageView goodIcon;
            TextView goodDescribe, goodPrice;
            TextView addCar;

            public MyViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                isCheck = (ImageView) itemView.findViewById(R.id.ischeck);
                goodIcon = (ImageView) itemView.findViewById(R.id.good_icn);
                goodDescribe = (TextView) itemView.findViewById(R.id.good_describe);
                goodPrice = (TextView) itemView.findViewById(R.id.good_price);
                addCar = (TextView) itemView.findViewById(R.id.add_shoppingcar);
            }
        }
    }

    /**
     * Tracks what the choose-all icon currently shows; false means unchecked.
     */
    boolean hasChooseAll;
    public View.OnClickListener viewOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.left_image:
                    finish();
                    break;
                case R.id.right_text:
                    // Switching modes redraws all rows so checkboxes appear or vanish; picks stay
                    // in the map across switches.
                    complieState = !complieState;
                    if (complieState) {
                        //非编辑状态
                        rightText.setText("编辑");
                        bottomLayout.setVisibility(View.GONE);
                    } else {
                        rightText.setText("完成");
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                    myCollectListAdapter.notifyDataSetChanged();
                    break;
                case R.id.choose_all:
                    if (hasChooseAll) {
                        Drawable drawableUnchecked = getResources().getDrawable(R.drawable.blue_radio_);
                        chooseAll.setCompoundDrawablesWithIntrinsicBounds(drawableUnchecked, null, null, null);
                        myCollectListAdapter.setChooseAll(false);
                    } else {
                        Drawable drawableChecked = getResources().getDrawable(R.drawable.blue_radio);
                        chooseAll.setCompoundDrawablesWithIntrinsicBounds(drawableChecked, null, null, null);
                        myCollectListAdapter.setChooseAll(true);
                    }
                    // Flipped after the branch above, so the branch acts on the old state:
                    // starting from false, the tap checks every row and then sets it to true.
                    hasChooseAll = !hasChooseAll;
                    break;
                case R.id.delete:
                    //删除选中
                    Map<String, String> params = new HashMap<>();
                    params.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    params.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    StringBuilder stringBuilder = new StringBuilder();
                    Map<Integer, Boolean> map = myCollectListAdapter.getChooseMap();
                    // Builds a comma-separated id list, adding a comma only before ids after the
                    // first: picks at positions 0 and 2 with ids "7" and "9" give "7,9".
                    for (int i = 0; i < list.size(); i++) {
                        //获取选中的商品Id
                        boolean check = map.get(i);
                        if (check) {
                            if (stringBuilder.length() > 0) {
                                stringBuilder.append(",");
                            }
                            stringBuilder.append(list.get(i).getGoods_id());
                        }
                    }
                    params.put("goods_id", stringBuilder.toString());
                    // The reply comes back under UpdataStateCode, whose success branch reloads the
                    // list.
                    requestSerivce(UpdataStateCode, Constant.DeleCollect, params);
                    break;
            }
        }
    };

}
