/*
 * Shows the signed-in user's saved addresses and lets them pick one to hand back to the screen
 * that opened this one. onCreate fetches the list through requestService, whose network callbacks
 * post messages to handler; handler closes the loading dialog and routes each reply by its what
 * code, sending list replies through notifyChangeUI into the adapter and answering a successful
 * delete with a fresh fetch. Rows whose defaults value is "1" are recorded in clickMap as the
 * current pick, and tapping the right title text returns that address with
 * ChooseUserAddressActivityResult. Adding or editing opens ModifyUserAddressActivity for a result,
 * and the list is fetched again when that screen reports ModifyUserAddressResult.
 */
package bridaren.zibo.com.bridaren.shoppingcar;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.my.bean.AddressList;
import bridaren.zibo.com.bridaren.my.settingview.ModifyUserAddressActivity;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseUserAddressActivity extends AppCompatActivity {
    @BindView(R.id.left_image)
    ImageView leftImage;

    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.right_text)
    TextView rightText;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.add_address)
    Button addAddress;

    /**
     * ERROR marks any failed request; the list and delete codes are passed to requestService as
     * request codes and come back as msg.what, so handleMessage can tell the two kinds of reply
     * apart.
     */
    public static final int ERROR = 1001;
    public static final int RequestAddressListCode = 1002;
    public static final int DeleteAddressCode = 1006;
    /**
     * Request code for ModifyUserAddressActivity, checked only in onActivityResult and never sent
     * through the handler.
     */
    public static final int ModifyUserAddressCode = 1005;

    AddressListAdapter addressListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_address_list);
        ButterKnife.bind(this);

        leftImage.setOnClickListener(viewOnclick);
        addAddress.setOnClickListener(viewOnclick);

        titleText.setText("地址管理");
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("完成");
        rightText.setOnClickListener(viewOnclick);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        addressListAdapter = new AddressListAdapter(this);
        recyclerView.setAdapter(addressListAdapter);

        requestUserAddressList();
    }

    /**
     * Reads token and logincode through getResultBean().getData(), so a signed-in user must exist
     * before this runs. It is called from onCreate, after a successful delete and after the edit
     * screen returns.
     */
    public void requestUserAddressList() {
        Map<String, String> map = new HashMap<>();
        map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
        map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());

        requestService(RequestAddressListCode, Constant.AddressList, map);
    }

    /**
     * Holds only the most recent loading dialog; handleMessage dismisses whatever this field
     * refers to when it runs.
     */
    Dialog dialog;

    /**
     * Opens a loading dialog and posts params to url. Both callbacks hand off to handler, so UI
     * work always runs on the handler's thread rather than on the network callback's thread.
     */
    public void requestService(final int requestCode, String url, Map<String, String> params) {

        dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");

        NetTools.getInstance().postRequest(requestCode, url, params, new NetTools.RequestReslut() {
            @Override
            public void onError(int code) {
                // The code from NetTools is dropped, so every failure shows the same toast.
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String result, int responseCode) {
                // The switch in handler matches what against the request codes, so responseCode is
                // expected to carry the requestCode passed to postRequest.
                Message message = handler.obtainMessage();
                message.obj = result;
                message.what = responseCode;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * A Handler built with no Looper argument uses the thread that creates the activity, which is
     * the main thread, so handleMessage may update views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs before the switch, so the dialog also closes on codes that no case matches.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case RequestAddressListCode:
                    notifyChangeUI((String) msg.obj);
                    break;
                case ERROR:
                    Toast.makeText(ChooseUserAddressActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    break;
                // The delete reply is JSON with error and message fields. On error 0 the list is
                // fetched again instead of removing the row locally, so the screen matches the
                // server. Malformed JSON only prints a stack trace and shows nothing.
                case DeleteAddressCode:

                    String deleteData = (String) msg.obj;

                    try {
                        JSONObject jsonObject = new JSONObject(deleteData);

                        if (jsonObject.getInt("error") == 0) {
                            requestUserAddressList();
                        } else {
                            Toast.makeText(ChooseUserAddressActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

    /**
     * Empty or null text shows a no-data toast. Otherwise the text is parsed with Gson; error 0
     * loads the root list into the adapter, and any other error shows the server's message.
     */
    public void notifyChangeUI(String data) {
        if (!TextUtils.isEmpty(data)) {
            Gson gson = new Gson();

            AddressList userAddressList;
            try {
                userAddressList = gson.fromJson(data, AddressList.class);
            } catch (JsonSyntaxException e) {
                // Text that is not JSON, such as a proxy's error page, is a failed request.
                Toast.makeText(ChooseUserAddressActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                return;
            }

            if (userAddressList.getError() == 0) {
                List<AddressList.DataBean.RootBean> roots = userAddressList.getData().getRoot();
                // Clears the old pick before the new rows bind, so it cannot outlive the list it
                // came from; rows with defaults "1" add themselves back while binding.
                clickMap.clear();

                // A null or empty root becomes an empty list, so the adapter never holds null and
                // getItemCount stays valid.
                if (roots != null && roots.size() > 0) {
                    addressListAdapter.setData(roots);
                } else {
                    addressListAdapter.setData(new ArrayList<AddressList.DataBean.RootBean>());
                }

            } else {
                Toast.makeText(ChooseUserAddressActivity.this, userAddressList.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(ChooseUserAddressActivity.this, "服务器无数据", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One listener serves the back image, the add button and the right title text, told apart by
     * view id.
     */
    public View.OnClickListener viewOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.left_image:
                    finish();
                    break;
                case R.id.add_address:
                    Intent intent2 = new Intent(ChooseUserAddressActivity.this, ModifyUserAddressActivity.class);
                    // Add passes no rootBean, while edit passes one, so the type extra and the
                    // presence of rootBean tell ModifyUserAddressActivity which mode to use.
                    intent2.putExtra("type", "添加地址");
                    startActivityForResult(intent2, ModifyUserAddressCode);
                    break;
                case R.id.right_text:
                    //完成点击数据回调
                    if (clickMap.containsKey(true)) {
                        AddressList.DataBean.RootBean rootBean = clickMap.get(true);

                        Intent intent = new Intent();
                        intent.putExtra("rootBean", rootBean);
                        setResult(ChooseUserAddressActivityResult, intent);
                    }
                    finish();
                    break;
            }
        }
    };

    /**
     * Every put uses the key true, so this map holds at most one entry: the address currently
     * picked. Rows fill it while binding and when tapped, and each later put replaces the one
     * before.
     */
    Map<Boolean, AddressList.DataBean.RootBean> clickMap = new HashMap<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a ModifyUserAddressResult reply causes a refetch; pressing back on the edit screen
        // leaves the list as it is.
        if (requestCode == ModifyUserAddressCode && resultCode == ModifyUserAddressActivity.ModifyUserAddressResult) {
            requestUserAddressList();
        }

    }


    /**
     * An inner class, so rows can reach clickMap, requestService and startActivityForResult on the
     * activity.
     */
    class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.MyViewHolder> {
        Context context;

        public AddressListAdapter(Context context) {
            this.context = context;
        }

        List<AddressList.DataBean.RootBean> list = new ArrayList<>();

        /**
         * Keeps the given list by reference and rebinds every row.
         */
        public void setData(List<AddressList.DataBean.RootBean> roots) {
            list = roots;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.address_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final AddressList.DataBean.RootBean rootBean = list.get(position);

            holder.userName.setText(rootBean.getConsignee());
            holder.userPhone.setText(rootBean.getMobile());
            holder.addressText.setText(rootBean.getCity_address() + rootBean.getAddress());

            // Example: with three addresses where the second has defaults "1", binding puts the
            // second into clickMap. Tapping the third sets the second to "0" and the third to "1",
            // then a rebind draws the blue radio on the third row only.
            if (rootBean.getDefaults().equals("1")) {
                clickMap.put(true, rootBean);

                holder.defaultRadio.setText("选中地址");
                holder.defaultRadio.setTextColor(getResources().getColor(R.color.blue_tile));
                Drawable drawable= getResources().getDrawable(R.drawable.blue_radio);
                //边界依次为左、上、右、下，右下取图片最小宽高
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.defaultRadio.setCompoundDrawables(drawable, null, null, null);
            } else {
                holder.defaultRadio.setText("选中地址");
                holder.defaultRadio.setTextColor(getResources().getColor(R.color.color_gray_text));
                Drawable drawable= getResources().getDrawable(R.drawable.blue_radio_);
                //边界依次为左、上、右、下，右下取图片最小宽高
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.defaultRadio.setCompoundDrawables(drawable, null, null, null);
            }

            holder.defaultRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resets the previous pick first, so that after the rebind only one row has
                    // defaults "1". These flags change only on the local beans and are never sent
                    // to the server.
                    if (clickMap.containsKey(true)) {
                        clickMap.get(true).setDefaults("0");
                    }
                    rootBean.setDefaults("1");
                    clickMap.put(true, rootBean);

                    notifyDataSetChanged();
                }
            });

            holder.compile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent2 = new Intent(ChooseUserAddressActivity.this, ModifyUserAddressActivity.class);
                    intent2.putExtra("rootBean", rootBean);
                    intent2.putExtra("type", "修改地址");
                    startActivityForResult(intent2, ModifyUserAddressCode);
                }
            });

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delete request is sent only after the user confirms in the dialog.
                    // address_id names the row to delete, and the reply comes back under
                    // DeleteAddressCode.
                    DialogUtils.getInstance().showDialog(context, "提示", "您确定要删除吗？", new DialogUtils.OnCommitListener() {
                        @Override
                        public void retry() {
                            Map<String, String> map = new HashMap<>();
                            map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                            map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                            map.put("address_id", rootBean.getAddress_id());

                            requestService(DeleteAddressCode, Constant.DelAddress, map);
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            // list is never null: it starts as an empty list, and notifyChangeUI always passes
            // setData a non-null list.
            return list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView userName, userPhone, addressText, defaultRadio, compile, delete;

            public MyViewHolder(View itemView) {
                super(itemView);

                userName = itemView.findViewById(R.id.user_name);
                userPhone = itemView.findViewById(R.id.user_phone);

                addressText = itemView.findViewById(R.id.address_text);
                defaultRadio = itemView.findViewById(R.id.default_radio);
                compile = itemView.findViewById(R.id.compile_);
                delete = itemView.findViewById(R.id.delete_);
            }
        }
    }

    /**
     * Result code passed to setResult when an address is picked; the calling screen matches it to
     * read the rootBean extra.
     */
    public static final int ChooseUserAddressActivityResult = 10007;
}
