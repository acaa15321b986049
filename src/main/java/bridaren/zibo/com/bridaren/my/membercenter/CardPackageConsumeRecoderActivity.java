/*
 * Shows the user's consumption records as a list. onCreate sends one GET with the stored token and
 * login code under request code 10001. The callback dismisses the loading dialog and hands that
 * reply to paseRecord, which checks the numeric error field and, on 0, parses the JSON with Gson
 * and appends its records to the adapter. The adapter formats each record's card number, item
 * name, plate, use time, amount and count into one row.
 */
package bridaren.zibo.com.bridaren.my.membercenter;

import android.app.Dialog;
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
import bridaren.zibo.com.bridaren.my.membercenter.bean.ConSoumeRecoder;
import bridaren.zibo.com.bridaren.publicview.BaseActivity;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;
import bridaren.zibo.com.bridaren.utils.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CardPackageConsumeRecoderActivity extends BaseActivity {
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
    RecyclerViewAdapter adapter;
    Dialog dialog;
    /**
     * Only GetCustConsumeDetail is sent and handled on this screen; the other code has no branch
     * in onResponse.
     */
    private final int GetCardListByAppUid = 1000;
    private final int GetCustConsumeDetail = 10001;

    public NetTools.RequestReslut requestReslut = new NetTools.RequestReslut() {

        @Override
        public void onError(int requestCode) {
            // The dialog is dismissed on both paths, guarded so a missing or already closed dialog
            // is left alone.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            Toast.makeText(CardPackageConsumeRecoderActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String result, int requestCode) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // A reply under any other request code closes the dialog and is otherwise ignored.
            if (GetCustConsumeDetail == requestCode) {
                paseRecord(result);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consume_recorder_layout);
        ButterKnife.bind(this);
        titleText.setText("记录");
        leftImage.setOnClickListener(onClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list starts empty; rows come only from a successful paseRecord.
        adapter = new RecyclerViewAdapter(R.layout.consume_record_item, null);
        recyclerView.setAdapter(adapter);
        Map<String, String> map = new HashMap<>();
        // Reads the application's login result, so a session must exist before this screen opens;
        // a null result or data would throw here.
        map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
        map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
        dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        requestService(NetTools.NetType.GET, GetCustConsumeDetail, Constant.GetCustConsumeDetail, map, requestReslut);
    }

    /**
     * Only the back arrow is wired; rightText is bound but given no text or listener here.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_image:
                    finish();
                    break;
            }
        }
    };

    private void paseRecord(String result) {
        try {
            // Empty replies and replies without the text error are dropped before any parsing.
            if (!TextUtils.isEmpty(result) && result.contains("error")) {
                JSONObject jsonObject = new JSONObject(result);
                int error = jsonObject.getInt("error");
                switch (error) {
                    case 0:
                        ConSoumeRecoder record = new Gson().fromJson(result, ConSoumeRecoder.class);
                        // The list is appended, not swapped in, so repeated successful replies
                        // would stack the same records.
                        List<ConSoumeRecoder.DataBean> list = record.getData();
                        adapter.addData(list);
                        break;
                    // Clears the stored login result and saves an empty user state; the screen
                    // stays open and no login screen is started.
                    case 120120:
                        Toast.makeText(CardPackageConsumeRecoderActivity.this, "您的账号已在别处登录请再次点击重新登录", Toast.LENGTH_LONG).show();
                        BridaRenApplication.getInstance().setResultBean(null);
                        SharedPreferencesUtils.getInstance().saveUserState(CardPackageConsumeRecoderActivity.this, "");
                        break;
                    // A missing message field raises JSONException, which the catch below only
                    // logs.
                    default:
                        Toast.makeText(CardPackageConsumeRecoderActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private class RecyclerViewAdapter extends BaseQuickAdapter<ConSoumeRecoder.DataBean, BaseViewHolder> {

        public RecyclerViewAdapter(int layoutResId, @Nullable List<ConSoumeRecoder.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ConSoumeRecoder.DataBean item) {
            // Each field is prefixed with a fixed label or sign; for example, card number 8 and
            // count 2 show as NO.8 and x2.
            helper.setText(R.id.card_no, "NO." + item.getCard_no());
            helper.setText(R.id.name, item.getPro_name());
            helper.setText(R.id.car_no, "车牌号：" + item.getCar_no());
            helper.setText(R.id.time, "使用时间：" + item.getAdd_date());
            helper.setText(R.id.unit_amt, "¥" + item.getAccount_det());
            helper.setText(R.id.number, "x" + String.valueOf(item.getNumber()));
        }
    }
}
