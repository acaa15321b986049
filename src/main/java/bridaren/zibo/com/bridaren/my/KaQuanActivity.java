/*
 * Shows the signed-in member's cards in a list and opens a card's detail screen when a row is
 * tapped; the right-hand title text opens the prize-record screen. onCreate wires the views,
 * creates a loading dialog and sends one GET carrying the session's token and logincode. The
 * shared requestReslut callback dismisses that dialog on both paths and, when the response's
 * "error" field is 0, parses it into CardPackage and fills the adapter. The dialog field is the
 * state the request and its callback share, so it must be set before the request goes out.
 */
package bridaren.zibo.com.bridaren.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.my.membercenter.CardPackageDetailActivity;
import bridaren.zibo.com.bridaren.my.membercenter.ZhongJiangJiLuActivity;
import bridaren.zibo.com.bridaren.my.membercenter.bean.CardPackage;
import bridaren.zibo.com.bridaren.publicview.BaseActivity;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.NetTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员中心-卡券：会员的卡（卡号、有效期、余额），点击查看卡内服务；右上角“中奖纪录”查看抽奖得到的券。
 */
public class KaQuanActivity extends BaseActivity {

    /**
     * Request code sent with the card-list request; the callback never checks it, since this
     * screen sends only that one request.
     */
    public final static int GetCardListCode = 1001;
    RecyclerViewAdapter adapter;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_package);
        ((TextView) findViewById(R.id.title_text)).setText("卡券");
        TextView rightText = (TextView) findViewById(R.id.right_text);
        rightText.setText("中奖纪录");
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(viewClick);
        findViewById(R.id.left_image).setOnClickListener(viewClick);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list starts with no data; rows appear only when the response callback calls
        // setNewData.
        adapter = new RecyclerViewAdapter(R.layout.cardpackage_layout_item, null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(KaQuanActivity.this, CardPackageDetailActivity.class);
                // The detail screen receives only the card number, under the key "card_no"; the
                // cast holds because this adapter only ever holds CardListBean rows.
                intent.putExtra("card_no", ((CardPackage.DataBean.CardListBean) adapter.getData().get(position)).getCard_no());
                startActivity(intent);
            }
        });
        Map<String, String> map = new HashMap<>();
        // Assumes a signed-in session whose stored result carries data; both values come from it.
        map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
        map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
        // Created before the request is sent, so that both callback paths find a dialog to
        // dismiss.
        dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        requestService(NetTools.NetType.GET, GetCardListCode, Constant.GetCardListByAppUid, map, requestReslut);
    }

    private View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the back image and the right-hand text are registered with this listener, so no
            // other id reaches the switch.
            switch (view.getId()) {
                case R.id.left_image:
                    finish();
                    break;
                case R.id.right_text:
                    startActivity(new Intent(KaQuanActivity.this, ZhongJiangJiLuActivity.class));
                    break;
            }
        }
    };

    public NetTools.RequestReslut requestReslut = new NetTools.RequestReslut() {
        @Override
        public void onError(int requestCode) {
            // Dismissed first, so the dialog never stays up after a failed request.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            Toast.makeText(KaQuanActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String result, int requestCode) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            try {
                // A response that is empty or lacks the text "error" is dropped without a message,
                // and the list keeps whatever it showed.
                if (!TextUtils.isEmpty(result) && result.contains("error")) {
                    JSONObject jsonObject = new JSONObject(result);
                    // For example, {"error":0,"data":{...}} fills the list, while
                    // {"error":1,"message":"..."} shows that message in a toast; getInt throws
                    // when the key is absent or not a number, which lands in the catch below.
                    if (jsonObject.getInt("error") == 0) {
                        CardPackage cardPackage = new Gson().fromJson(result, CardPackage.class);
                        // With no data the list keeps its current rows instead of being cleared.
                        if (cardPackage.getData() != null) {
                            adapter.setNewData(cardPackage.getData().getCardList());
                        }
                    } else {
                        Toast.makeText(KaQuanActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                // A parse failure is only logged; the dialog is already gone and the user sees no
                // message.
                e.printStackTrace();
            }
        }
    };

    /**
     * Binds each card's number, end date and remaining balance to the row layout; the balance goes
     * through String.valueOf because it is set as text.
     */
    private class RecyclerViewAdapter extends BaseQuickAdapter<CardPackage.DataBean.CardListBean, BaseViewHolder> {

        public RecyclerViewAdapter(int layoutResId, @Nullable List<CardPackage.DataBean.CardListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CardPackage.DataBean.CardListBean item) {
            helper.setText(R.id.number, item.getCard_no());
            helper.setText(R.id.validity_time, item.getEnd_date());
            helper.setText(R.id.amount, String.valueOf(item.getSurplus_bal()));
        }
    }
}
