/*
 * Loads the signed-in user's saved addresses from the server, shows them in a RecyclerView, and
 * lets the user set a default, edit, delete or add an address. Every network call goes through
 * requestService, which opens a loading dialog and posts the reply to the Handler with the request
 * code as the message's what value. The Handler closes the dialog and routes by that code.
 * Successful default-choice and delete replies trigger a full reload of the list instead of
 * changing adapter rows locally. Add and edit open ModifyUserAddressActivity, whose matching
 * result triggers the same reload.
 */
package bridaren.zibo.com.bridaren.my.settingview;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.my.bean.AddressList;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAddressListActivity extends AppCompatActivity {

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

    AddressListAdapter addressListAdapter;

    Dialog dialog;
    /**
     * These codes are both NetTools request codes and Handler what values, so they must stay
     * distinct. ERROR is posted without the original code, so a failure cannot be traced to which
     * request failed. ModifyUserAddressCode is only a startActivityForResult request code, never a
     * network code.
     */
    public static final int ERROR = 1001;
    public static final int RequestAddressListCode = 1002;
    public static final int ChooseDefaultAddressCode = 1003;
    public static final int ModifyUserAddressCode = 1005;
    public static final int DeleteAddressCode = 1006;

    /**
     * Built with no Looper argument, the Handler binds to the thread creating the activity, the
     * main thread, so handleMessage may touch views and show toasts.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply, success or error, first closes the loading dialog. Only the dialog
            // stored by the latest requestService call is held in the field.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            String result;
            // A what value with no case here, such as ModifyUserAddressCode, only closes the
            // dialog.
            switch (msg.what) {
                case RequestAddressListCode:
                    result = (String) msg.obj;
                    notifyChangeUI(result);
                    break;
                case ERROR:
                    Toast.makeText(UserAddressListActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case ChooseDefaultAddressCode:
                case DeleteAddressCode:
                    result = (String) msg.obj;
                    try {
                        // Default-choice and delete replies share one shape: an integer "error"
                        // that is 0 on success, and a "message" shown otherwise. A reply without
                        // "error" throws JSONException, which is only logged, so the user sees
                        // nothing.
                        JSONObject object = new JSONObject(result);
                        int error = object.getInt("error");
                        if (error == 0) {
                            // The list is fetched again rather than patched, so the default marker
                            // and removed rows always mirror the server.
                            requestUserAddressList();
                        } else {
                            Toast.makeText(UserAddressListActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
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
        setContentView(R.layout.activity_user_address_list);
        ButterKnife.bind(this);
        leftImage.setOnClickListener(viewOnclick);
        addAddress.setOnClickListener(viewOnclick);
        titleText.setText("地址管理");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        addressListAdapter = new AddressListAdapter(this);
        recyclerView.setAdapter(addressListAdapter);
        // The first load happens only here; later reloads come only from the Handler and
        // onActivityResult, not from onResume.
        requestUserAddressList();
    }

    public void requestUserAddressList() {
        Map<String, String> param = new HashMap<>();
        // The token and logincode are read from the application's stored login result on every
        // request, so this needs a logged-in user whose result bean is set.
        param.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
        param.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
        requestService(RequestAddressListCode, Constant.AddressList, param);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when the edit screen was opened with ModifyUserAddressCode and
        // finishes with ModifyUserAddressResult as its result code. Any other result, including a
        // cancel, leaves the shown list as it is.
        if(requestCode==ModifyUserAddressCode&&resultCode==ModifyUserAddressActivity.ModifyUserAddressResult){
            requestUserAddressList();
        }
    }

    public void requestService(final int what, String url, Map<String, String> params) {
        dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        // The callback does no UI work itself. It forwards everything through the Handler so the
        // views are updated on the Handler's thread.
        NetTools.getInstance().postRequest(what, url, params, new NetTools.RequestReslut() {
            @Override
            public void onError(int requestCode) {
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String response, int requestCode) {
                Message message = handler.obtainMessage();
                message.obj = response;
                // The request code echoed back by NetTools becomes what, which is how the Handler
                // tells a list reply from a default-choice or delete reply.
                message.what = requestCode;
                handler.sendMessage(message);
            }
        });
    }

    public void notifyChangeUI(String result) {
        // A null or empty body shows a no-data toast and keeps the current rows.
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            AddressList addressList = gson.fromJson(result, AddressList.class);
            // On error 0 the adapter gets the root list. A null or empty root becomes an empty
            // list, so deleting the last address clears the screen instead of leaving the old row.
            // Any other error value shows the server message and keeps the old rows.
            if (addressList.getError() == 0) {
                List<AddressList.DataBean.RootBean> list = addressList.getData().getRoot();
                if (list != null && list.size() > 0) {
                    addressListAdapter.setData(list);
                } else {
                    addressListAdapter.setData(new ArrayList<AddressList.DataBean.RootBean>());
                }
            } else {
                Toast.makeText(this, addressList.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "服务器无数据", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The list starts empty, so getItemCount returns 0 until the first reply arrives. setData
     * keeps the given list reference and redraws every row.
     */
    class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.MyViewHolder> {

        List<AddressList.DataBean.RootBean> list = new ArrayList<>();
        Context context;

        public AddressListAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<AddressList.DataBean.RootBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.address_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // The bean is final so each click listener below captures this row's own address.
            // Listeners are set again on every bind because recycled holders would otherwise keep
            // a previous row's bean.
            final AddressList.DataBean.RootBean rootBean = list.get(position);

            rootBean.getConsignee();

            holder.userName.setText(rootBean.getConsignee());
            holder.userPhone.setText(rootBean.getMobile());
            holder.addressText.setText(rootBean.getCity_address() + rootBean.getAddress());
            // Only the value "1" marks the default address. Every other value shows the
            // set-as-default style.
            if (rootBean.getDefaults().equals("1")) {
                holder.defaultRadio.setText("默认地址");
                holder.defaultRadio.setTextColor(getResources().getColor(R.color.blue_tile));
                Drawable drawable = getResources().getDrawable(R.drawable.blue_radio);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set from its minimum size first.
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                holder.defaultRadio.setCompoundDrawables(drawable,null,null,null);
            } else {
                holder.defaultRadio.setText("设为默认地址");
                holder.defaultRadio.setTextColor(getResources().getColor(R.color.color_gray_text));
                Drawable drawable = getResources().getDrawable(R.drawable.blue_radio_);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                holder.defaultRadio.setCompoundDrawables(drawable,null,null,null);
            }

            // The request is sent even when this row is already the default. The result arrives
            // through ChooseDefaultAddressCode.
            holder.defaultRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> param = new HashMap<>();
                    param.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    param.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    param.put("address_id", rootBean.getAddress_id());
                    requestService(ChooseDefaultAddressCode, Constant.AddressChoice, param);
                }
            });
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UserAddressListActivity.this, ModifyUserAddressActivity.class);
                    // The whole bean is passed as an extra, so RootBean must be Serializable or
                    // Parcelable. The "type" text tells the edit screen it is modifying; the add
                    // button sends the same key with a different text and no bean.
                    intent.putExtra("rootBean", rootBean);
                    intent.putExtra("type", "修改地址");
                    startActivityForResult(intent, ModifyUserAddressCode);
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete request is sent only from the dialog's retry callback, that is,
                    // after the user confirms. Dismissing the dialog sends nothing.
                    DialogUtils.getInstance().showDialog(context, "提示", "您确定要删除吗？", new DialogUtils.OnCommitListener() {
                        @Override
                        public void retry() {
                            Map<String, String> param = new HashMap<>();
                            param.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                            param.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                            param.put("address_id", rootBean.getAddress_id());
                            requestService(DeleteAddressCode, Constant.DelAddress, param);
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the current list, which is never null because it starts empty and setData is
            // only given non-null lists.
            return list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView userName;
            TextView userPhone;
            TextView addressText;
            TextView defaultRadio;
            TextView edit;
            TextView delete;

            /**
             * Views are looked up once per holder and reused on each bind. The ids must exist in
             * address_item or these fields stay null.
             */
            public MyViewHolder(View itemView) {
                super(itemView);
                userName = (TextView) itemView.findViewById(R.id.user_name);
                userPhone = (TextView) itemView.findViewById(R.id.user_phone);
                addressText = (TextView) itemView.findViewById(R.id.address_text);
                defaultRadio = (TextView) itemView.findViewById(R.id.default_radio);
                edit = (TextView) itemView.findViewById(R.id.compile_);
                delete = (TextView) itemView.findViewById(R.id.delete_);
            }
        }
    }


    /**
     * One listener serves both the back image and the add button, dispatching on the clicked
     * view's id.
     */
    public View.OnClickListener viewOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_image:
                    finish();
                    break;
                case R.id.add_address:
                    Intent intent = new Intent(UserAddressListActivity.this, ModifyUserAddressActivity.class);
                    intent.putExtra("type", "添加地址");
                    // Adding uses the same request code as editing, so either one reloads the list
                    // through onActivityResult when the edit screen returns its success result.
                    startActivityForResult(intent, ModifyUserAddressCode);
                    break;
            }
        }
    };
}
