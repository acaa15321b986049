/*
 * Shows the service entries of one package card in a scrolling list. onCreate binds the views and
 * installs an empty adapter. It then opens a loading dialog and asks BaseActivity.requestService
 * for a NetType.GET fetch, passing the session token, the login code and the card number from the
 * "card_no" extra. The shared requestReslut callback closes the dialog and passes responses tagged
 * with the fetch code to parseCardPackage. That method appends the parsed service list to the
 * adapter, sends the user to login on a session-conflict code, or toasts the server's message.
 */
package bridaren.zibo.com.bridaren.my.membercenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.login.UserLoginActivity;
import bridaren.zibo.com.bridaren.my.membercenter.bean.CardPackageDetail;
import bridaren.zibo.com.bridaren.publicview.BaseActivity;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;
import bridaren.zibo.com.bridaren.utils.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CardPackageDetailActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Request code for the detail fetch.
     */
    private final int GetPrdListByAppUidCardNo = 1000;
    /**
     * Starts with no rows; rows are added only by addData in parseCardPackage.
     */
    RecyclerViewAdapter adapter;
    /**
     * Created in onCreate just before the request goes out; both callbacks check null and
     * isShowing, so a repeated dismiss does nothing.
     */
    Dialog dialog;

    /**
     * Both branches close the loading dialog before anything else, so the spinner goes away
     * whether the fetch succeeds or fails.
     */
    public NetTools.RequestReslut requestReslut = new NetTools.RequestReslut() {

        @Override
        public void onError(int error) {
            if (dialog !=null && dialog.isShowing()){
                dialog.dismiss();
            }
            // The numeric error passed in is not shown; the user always sees the same fixed
            // "request failed" toast.
            Toast.makeText(CardPackageDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String result, int RequestCode) {
            if (dialog !=null && dialog.isShowing()){
                dialog.dismiss();
            }
            if (GetPrdListByAppUidCardNo == RequestCode){
                parseCardPackage(result);
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_package_detail);
        ButterKnife.bind(this);

        titleText.setText("套餐卡详情");
        leftImage.setOnClickListener(onClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // BaseQuickAdapter treats null data as an empty list, so the screen shows no rows until
        // the response arrives.
        adapter = new RecyclerViewAdapter(R.layout.cardpackage_detail_item,null);
        recyclerView.setAdapter(adapter);

        Map<String, String> params = new HashMap<>();
        // The session is read without null checks, so this screen assumes the application already
        // holds a logged-in result bean; otherwise this chain throws.
        params.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
        params.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
        // If the launching intent has no "card_no" extra, Card_No is put into the map as null.
        params.put("Card_No",getIntent().getStringExtra("card_no"));

        // The dialog must exist before requestService is called, because the callbacks dismiss it
        // through this field.
        dialog = DialogUtils.getInstance().createLoadingDialog(this,"请稍等...");
        requestService(NetTools.NetType.GET,GetPrdListByAppUidCardNo, Constant.GetPrdListByAppUidCardNo,params,requestReslut);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the back image is registered with this listener, so the single case just closes
            // the screen.
            switch (view.getId()){
                case R.id.left_image:
                    finish();
                    break;
            }
        }
    };

    private void parseCardPackage(String str){
        try {
            // A body is parsed only when it is non-empty and contains the text "error"; an empty
            // body or one without that text is silently ignored. For example, {"error":0,...}
            // passes and is read below.
            if (!TextUtils.isEmpty(str) && str.contains("error")){
                JSONObject object = new JSONObject(str);
                int error = object.getInt("error");

                // On code 0 Gson maps the whole body, and the service list is appended after any
                // rows already shown.
                if (0 == error){
                    CardPackageDetail cardPackageDetail = new Gson().fromJson(str,CardPackageDetail.class);
                    adapter.addData(cardPackageDetail.getData().getServiceList());
                } else if (120120 == error){
                    // Session-conflict path: the cached result bean and the saved user state are
                    // both cleared before the login screen opens, so other screens also see the
                    // user as logged out.
                    Toast.makeText(CardPackageDetailActivity.this, "您的账号已在别处登录请再次点击重新登录", Toast.LENGTH_LONG).show();
                    BridaRenApplication.getInstance().setResultBean(null);
                    SharedPreferencesUtils.getInstance().saveUserState(CardPackageDetailActivity.this, "");
                    startActivity(new Intent(CardPackageDetailActivity.this, UserLoginActivity.class));
                } else {
                    // Any other code shows the server's "message" field; if that field is missing,
                    // getString throws JSONException, which is caught below and only printed.
                    Toast.makeText(CardPackageDetailActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders one service entry per row of cardpackage_detail_item.
     */
    private class RecyclerViewAdapter extends BaseQuickAdapter<CardPackageDetail.DataBean.ServiceListBean,BaseViewHolder>{

        public RecyclerViewAdapter(int layoutResId, @Nullable List<CardPackageDetail.DataBean.ServiceListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CardPackageDetail.DataBean.ServiceListBean item) {
            helper.setText(R.id.name,item.getName());
            helper.setText(R.id.time,item.getAdd_date());
            // The counts go through String.valueOf because BaseViewHolder also has a setText
            // overload that takes an int as a string resource id; passing 5 directly would look up
            // resource 5 instead of showing "5".
            helper.setText(R.id.surplus_count, String.valueOf(item.getSurplus_cnt()));
            helper.setText(R.id.sum_count, String.valueOf(item.getConsume_cnt()));
        }
    }
}
