/*
 * Lists the stores where the member card can be used, with address and phone actions. onCreate
 * builds the request parameters from the stored login result and calls requestServer. The NetTools
 * callback posts the body, tagged with the request code, to handler. The handler dismisses the
 * loading dialog, checks the error field, and fills the BaseQuickAdapter through setNewData.
 * Tapping a row's address starts GDirectionsActivity with the store's name and coordinates.
 * Tapping its phone number passes the number to the inherited callPhoneNumber.
 */
package bridaren.zibo.com.bridaren.my.membercenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.main.beautityrinse.GDirectionsActivity;
import bridaren.zibo.com.bridaren.my.bean.StoreList;
import bridaren.zibo.com.bridaren.publicview.BaseActivity;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.LogUtils;
import bridaren.zibo.com.bridaren.utils.NetTools;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterShopActivity extends BaseActivity {
    @BindView(R.id.arrow)
    ImageView leftImage;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.titletext)
    TextView titleText;
    @BindView(R.id.recycle)
    RecyclerView recyclerView;
    RecyclerViewAdapter storeAdapter;
    /**
     * These values become msg.what. The store list response uses 101, and any failed request uses
     * 100.
     */
    public final static int AdapterShopCode=101;
    public final static int ERROR=100;
    Dialog dialog;
    /**
     * Created during activity construction, so messages from the network callback are handled on
     * that thread. The dialog is dismissed before the switch for every message.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog!=null && dialog.isShowing()){
                dialog.dismiss();
            }
            switch (msg.what){
                case ERROR:
                    Toast.makeText(AdapterShopActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case AdapterShopCode:
                    String result=(String)msg.obj;
                    try {
                        // Only the error field is read with org.json first. The full StoreList
                        // mapping happens only when error is 0. A JSONException, from an
                        // unparseable body or a missing error or message field, shows the same
                        // toast as a failed request.
                        JSONObject jsonObject=new JSONObject(result);
                        int error=jsonObject.getInt("error");
                        if (error==0){
                            StoreList storeList=new Gson().fromJson(result,StoreList.class);
                            // setNewData replaces all adapter rows with the root list from the
                            // parsed StoreList.
                            storeAdapter.setNewData(storeList.getData().getRoot());
                        }else {
                            // The message field is read only when error is non-zero.
                            String message=jsonObject.getString("message");
                            Toast.makeText(AdapterShopActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(AdapterShopActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adapter_shop);
        ButterKnife.bind(this);
        leftImage.setOnClickListener(viewClick);
        titleText.setText("适用门店");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The item layout id is passed to BaseQuickAdapter, which inflates it for each row and
        // hands the holder to convert.
        storeAdapter=new RecyclerViewAdapter(R.layout.adapter_shop_item);

        recyclerView.setAdapter(storeAdapter);

        Map<String,String>params=new HashMap<String,String>();
        // The request is authenticated with the token and logincode from the login result held by
        // BridaRenApplication.
        params.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
        params.put("logincode",BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
        requestServer(AdapterShopCode, Constant.StoreList,params);

        // Child clicks arrive only for views that convert registered with addOnClickListener, here
        // the address and tel views.
        storeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId()==R.id.address){
                    // 导航
                    Intent intent=new Intent(AdapterShopActivity.this, GDirectionsActivity.class);
                    // position indexes adapter.getData(), which is the list from the last
                    // setNewData call.
                    StoreList.DataBean.RootBean rootBean=(StoreList.DataBean.RootBean)adapter.getData().get(position);
                    intent.putExtra("merchantName",rootBean.getTitle());
                    // Latitude and longitude are passed unchanged from the bean's getters, along
                    // with the store title as merchantName.
                    intent.putExtra("lat", rootBean.getLat());
                    intent.putExtra("lng", rootBean.getLng());
                    startActivity(intent);
                    LogUtils.e("点击了地址");
                }else if (view.getId()==R.id.tel){
                    StoreList.DataBean.RootBean rootBean=(StoreList.DataBean.RootBean)adapter.getData().get(position);
                    callPhoneNumber(rootBean.getTel());
                }
            }
        });
    }

    public View.OnClickListener viewClick=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId()==R.id.arrow){
                finish();
            }
        }
    };
    public void requestServer(final int requestCode, String URL, Map<String, String> params) {
        dialog= DialogUtils.getInstance().createLoadingDialog(this,"请稍等...");
        // onError ignores its code and always posts ERROR. onResponse forwards the body with the
        // code it was given, so the handler only acts on AdapterShopCode.
        NetTools.getInstance().postRequest(requestCode,URL, params, new NetTools.RequestReslut() {
            @Override
            public void onError(int requestCode) {
                handler.sendEmptyMessage(ERROR);
            }
            @Override
            public void onResponse(String result, int requestCode) {
                Message message=handler.obtainMessage();
                message.obj=result;
                message.what=requestCode;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * convert fills title, address and phone for each store. It registers address and tel as
     * clickable children so the listener set in onCreate receives their taps.
     */
    class RecyclerViewAdapter extends BaseQuickAdapter<StoreList.DataBean.RootBean,BaseViewHolder> {
        public RecyclerViewAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }
        @Override
        protected void convert(BaseViewHolder helper, StoreList.DataBean.RootBean item) {
            helper.setText(R.id.title,item.getTitle());
            helper.setText(R.id.address,item.getAddress()).addOnClickListener(R.id.address);
            helper.setText(R.id.tel,item.getTel()).addOnClickListener(R.id.tel);
            helper.addOnClickListener(R.id.address);
            helper.addOnClickListener(R.id.tel);
        }
    }
}
