/*
 * Shows the logged-in user's package cards in a list, with a footer row for binding another card
 * and a title action that opens the consumption record screen. onCreate sends one GET with the
 * stored token and login code under request code 1000. The shared callback dismisses the loading
 * dialog and routes the reply by request code to a parser, which checks the numeric error field
 * before turning the JSON into list rows. Tapping a card opens the detail screen with that card's
 * number, and the adapter shows each card's number, end date and balance.
 */
package bridaren.zibo.com.bridaren.my.membercenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import bridaren.zibo.com.bridaren.my.activation.BindYiKaTongActivity;
import bridaren.zibo.com.bridaren.my.membercenter.bean.CardPackage;
import bridaren.zibo.com.bridaren.publicview.BaseActivity;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;
import bridaren.zibo.com.bridaren.utils.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CardPackageActivity extends BaseActivity {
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
     * Request codes passed to requestService and handed back to the callback; they are the only
     * way onResponse tells replies apart, so the two values must stay distinct.
     */
    private final int GetCardListByAppUid = 1000;
    private final int GetCustConsumeDetail = 10001;

    /**
     * Shared by the requests this screen sends. Both paths dismiss the loading dialog first,
     * guarded by null and isShowing, so a missing or already closed dialog is left alone.
     */
    public  NetTools.RequestReslut requestReslut = new NetTools.RequestReslut() {

        @Override
        public void onError(int requestCode) {
            if (dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
            Toast.makeText(CardPackageActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String result, int requestCode) {
            if (dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
            // A reply under any other request code closes the dialog and is otherwise ignored.
            if (GetCardListByAppUid == requestCode){
                parseCardPackage(result);
            } else if (GetCustConsumeDetail == requestCode) {
                paseRecord(result);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_package);
        ButterKnife.bind(this);
        titleText.setText("套餐卡");
        rightText.setText("消费记录");
        rightText.setVisibility(View.VISIBLE);
        rightText.setTextColor(getResources().getColor(R.color.blue_table));
        rightText.setOnClickListener(onClickListener);
        leftImage.setOnClickListener(onClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list starts with no data; rows appear only when parseCardPackage appends the
        // server's card list.
        adapter = new RecyclerViewAdapter(R.layout.cardpackage_layout_item, null);
        recyclerView.setAdapter(adapter);
        // The footer is inflated with no parent and handles its own taps, since it is not part of
        // the adapter data and never reaches the item click listener below.
        View view = LayoutInflater.from(this).inflate(R.layout.add_bankcard, null, false);
        view.findViewById(R.id.layout_addcard).setOnClickListener(onClickListener);
        TextView textView = (TextView) view.findViewById(R.id.add_card);
        textView.setText("绑定会员卡");
        adapter.addFooterView(view);
        // Both values come from the application's login result, so this screen expects a logged-in
        // session; a null result or data would throw here before any request is sent.
        Map<String, String> map = new HashMap<>();
        map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
        map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
        // Kept in the field so the callback can dismiss it when the reply or error arrives.
        dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        requestService(NetTools.NetType.GET, GetCardListByAppUid, Constant.GetCardListByAppUid, map, requestReslut);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the data list directly; tapping the second card gives position
                // 1 and data.get(1).
                List<CardPackage.DataBean.CardListBean> data = adapter.getData();
                Intent intent = new Intent(CardPackageActivity.this, CardPackageDetailActivity.class);
                intent.putExtra("card_no", data.get(position).getCard_no());
                startActivity(intent);
            }
        });
    }

    /**
     * One listener serves the back arrow, the footer and the title action, told apart by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_image:
                    finish();
                    break;
                case R.id.layout_addcard:
                    Intent intent = new Intent(CardPackageActivity.this, BindYiKaTongActivity.class);
                    startActivity(intent);
                    // This screen closes after starting the bind screen, so going back from that
                    // screen does not return to this card list.
                    finish();
                    break;
                case R.id.right_text:
                        // The intent variable declared in the previous case is still in scope
                        // here, because a switch body is one block; it is assigned a fresh intent.
                        intent=new Intent(CardPackageActivity.this,CardPackageConsumeRecoderActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };
    /**
     * Reads only the error field: 0 leaves the screen unchanged, 120120 drops the stored login
     * result and saves an empty user state, and any other code shows the server's message. Replies
     * that are empty or lack the text error are ignored.
     */
    private void paseRecord(String result) {
        try {
            if (!TextUtils.isEmpty(result) && result.contains("error")) {
                JSONObject jsonObject = new JSONObject(result);
                int error = jsonObject.getInt("error");
                switch (error) {
                    case 0:
                        break;
                    case 120120:
                        Toast.makeText(CardPackageActivity.this, "您的账号已在别处登录请再次点击重新登录", Toast.LENGTH_LONG).show();
                        BridaRenApplication.getInstance().setResultBean(null);
                        SharedPreferencesUtils.getInstance().saveUserState(CardPackageActivity.this, "");
                        break;
                    default:
                        Toast.makeText(CardPackageActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same checks as paseRecord, but error 0 parses the whole reply with Gson. The contains test
     * is a plain substring check run before parsing; a reply without that text is silently
     * dropped, and malformed JSON or a missing error or message field ends in the catch block with
     * only a stack trace.
     */
    private void parseCardPackage(String result) {
        try {
            if (!TextUtils.isEmpty(result) && result.contains("error")) {
                JSONObject jsonObject = new JSONObject(result);
                int error = jsonObject.getInt("error");
                switch (error) {
                    case 0:
                        CardPackage cp = new Gson().fromJson(result, CardPackage.class);
                        if (cp.getData() != null) {
                            List<CardPackage.DataBean.CardListBean> list = cp.getData().getCardList();
                            // addData appends rather than replaces, so a second successful reply
                            // would add the same cards again after the first.
                            adapter.addData(list);
                        }
                        break;
                    case 120120:
                        Toast.makeText(CardPackageActivity.this, "您的账号已在别处登录请再次点击重新登录", Toast.LENGTH_LONG).show();
                        BridaRenApplication.getInstance().setResultBean(null);
                        SharedPreferencesUtils.getInstance().saveUserState(CardPackageActivity.this, "");
                        // After clearing the session this branch also opens the login screen,
                        // leaving this screen open beneath it.
                        startActivity(new Intent(this, UserLoginActivity.class));
                        break;
                    default:
                        Toast.makeText(CardPackageActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds one card per row; the footer row is managed by the base adapter and never passes
     * through convert.
     */
    private class RecyclerViewAdapter extends BaseQuickAdapter<CardPackage.DataBean.CardListBean, BaseViewHolder> {

        public RecyclerViewAdapter(int layoutResId, @Nullable List<CardPackage.DataBean.CardListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CardPackage.DataBean.CardListBean item) {
            helper.setText(R.id.number, item.getCard_no());
            helper.setText(R.id.validity_time, item.getEnd_date());
            // String.valueOf gives the balance's default text form, with no currency sign or
            // rounding applied here.
            helper.setText(R.id.amount, String.valueOf(item.getSurplus_bal()));
        }
    }
}
