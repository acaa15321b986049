/*
 * Lists the user's bound bank cards and offers a footer row that opens AddBankCards and a long
 * press that unbinds a card. Each request goes through requestService, which shows a loading
 * dialog and posts the form. Its callbacks wrap the outcome in a Message for handler, so the
 * replies are handled on the main thread, where message.what tells a card-list reply from an
 * unbind reply. A successful unbind sends a fresh card-list request, whose reply replaces the
 * adapter's data. A 120120 code clears the session, after which confirming an unbind or a new
 * intent opens the login.
 */
package bridaren.zibo.com.bridaren.my.bankcard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.login.UserLoginActivity;
import bridaren.zibo.com.bridaren.my.bankcard.bean.MyCards;
import bridaren.zibo.com.bridaren.publicview.BaseActivity;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.LogUtils;
import bridaren.zibo.com.bridaren.utils.NetTools;
import bridaren.zibo.com.bridaren.utils.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBankCard extends BaseActivity {
    ImageView returnImage;
    TextView titleText;
    RecyclerView recycler_view;
    Dialog dialog;

    /**
     * requestService sends REQUEST_CARDS_LIST or UNBIND as the request code, and onResponse copies
     * the code it gets back into message.what, so handler's switch depends on these values being
     * echoed back. ERROR is never sent as a request code.
     */
    final int ERROR = 18;
    final int REQUEST_CARDS_LIST = 19;
    final int UNBIND = 21;

    /**
     * Created during field initialisation on the main thread, so it uses that thread's Looper and
     * can touch views and show Toasts.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Every message, error or reply, first dismisses the loading dialog of the latest
            // request.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (message.what) {
                case ERROR:
                    Toast.makeText(MyBankCard.this, "请求失败", Toast.LENGTH_SHORT).show();
                    break;
                case REQUEST_CARDS_LIST:
                    String resultCards = (String) message.obj;
                    JSONObject object = null;
                    try {
                        object = new JSONObject(resultCards);
                        // The code is read twice: here from the raw JSON, to branch on 120120, and
                        // again from the Gson bean.
                        int errorCode = object.getInt("error");
                        if (errorCode == 0) {
                            MyCards cards = new Gson().fromJson(resultCards, MyCards.class);
                            if (cards.getError() == 0) {
                                List<MyCards.DataBean.RootBean> root = cards.getData().getRoot();
                                // setNewData replaces the whole list, so an empty root clears the
                                // shown cards while the add-card footer stays.
                                if (root != null && root.size() >= 0) {
                                    adapter.setNewData(root);
                                }
                            }else{
                                Toast.makeText(MyBankCard.this, cards.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }else if(errorCode == 120120){
                            Toast.makeText(MyBankCard.this, "您的账号已在别处登录请再次点击重新登录", Toast.LENGTH_LONG).show();
                            BridaRenApplication.getInstance().setResultBean(null);
                            SharedPreferencesUtils.getInstance().saveUserState(MyBankCard.this,"");
                        }else{
                            Toast.makeText(MyBankCard.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case UNBIND:
                    // resultCards and object are declared in the previous case but share the
                    // switch block's scope, so they are assigned again here rather than
                    // redeclared.
                    resultCards = (String) message.obj;
                    object = null;
                    try {
                        object = new JSONObject(resultCards);
                        int errorCode = object.getInt("error");
                        if (errorCode == 0) {
                            // After a successful unbind the list is fetched again; the dialog was
                            // dismissed at the top of the handler, and requestService shows a new
                            // one.
                            Map<String, String> map = new HashMap<>();
                            map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                            map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                            requestService(REQUEST_CARDS_LIST, Constant.BankCardList, map);
                        }else if(errorCode == 120120){
                            Toast.makeText(MyBankCard.this, "您的账号已在别处登录请再次点击重新登录", Toast.LENGTH_LONG).show();
                            BridaRenApplication.getInstance().setResultBean(null);
                            SharedPreferencesUtils.getInstance().saveUserState(MyBankCard.this,"");
                        }else{
                            Toast.makeText(MyBankCard.this, object.getString("message"), Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

    RecyclerViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank_card);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        returnImage = (ImageView) findViewById(R.id.return_image);
        titleText = (TextView) findViewById(R.id.title_text);
        returnImage.setOnClickListener(viewClick);
        titleText.setText("银行卡");
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data and is filled by the first card-list reply.
        adapter = new RecyclerViewAdapter(R.layout.bank_list_adapter_item_, null);
        recycler_view.setAdapter(adapter);
        View inflate = LayoutInflater.from(this).inflate(R.layout.add_bankcard, null, false);
        inflate.findViewById(R.id.layout_addcard).setOnClickListener(viewClick);
        adapter.addFooterView(inflate);
        Map<String, String> map = new HashMap<>();
        // onCreate reads the result bean without a null check, so this screen must be opened with
        // a logged-in session.
        map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
        map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
        requestService(REQUEST_CARDS_LIST, Constant.BankCardList, map);
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int i) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MyBankCard.this);
                builder.setTitle("系统提示");
                builder.setMessage("是否要解绑银行卡");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After a 120120 reply the session is gone: this opens the login instead.
                        if (BridaRenApplication.getInstance().getResultBean() == null) {
                            startActivity(new Intent(MyBankCard.this, UserLoginActivity.class));
                            return;
                        }
                        // i is the position the long press reported; the item is looked up when
                        // the user confirms, not when the dialog opens.
                        MyCards.DataBean.RootBean item = (MyCards.DataBean.RootBean) adapter.getData().get(i);
                        Map<String, String> map = new HashMap<>();
                        map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                        map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                        map.put("acctno", item.getAcctno());
                        requestService(UNBIND, Constant.Unbind, map);
                    }
                });
                builder.show();
                return false;
            }
        });

    }

    /**
     * Runs when an intent is delivered to the existing instance instead of a new one being
     * created, so the list is reloaded here as well as in onCreate (or the login opens, once a
     * 120120 reply has cleared the session).
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.e("onNewIntent--->>>");
        if (BridaRenApplication.getInstance().getResultBean() == null) {
            startActivity(new Intent(MyBankCard.this, UserLoginActivity.class));
            return;
        }
        // Same list request as in onCreate, sent each time an intent reaches the existing
        // instance.
        Map<String, String> map = new HashMap<>();
        map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
        map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
        requestService(REQUEST_CARDS_LIST, Constant.BankCardList, map);
    }

    private View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                /*添加银行卡*/
                case R.id.layout_addcard:
                    Intent intent = new Intent(MyBankCard.this, AddBankCards.class);
                    startActivity(intent);
                    LogUtils.e("点击了view");
                    break;
                case R.id.return_image:
                    MyBankCard.this.finish();
                    break;
            }
        }
    };

    /*访问网络，结果交给handler处理*/
    public void requestService(int what, String url, Map<String, String> map) {
        // Each call stores a new loading dialog in the shared field, which handler dismisses when
        // the next message arrives.
        dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        NetTools.getInstance().postRequest(what, url, map, new NetTools.RequestReslut() {
            @Override
            public void onError(int requestCode) {
                // The request code is dropped on error, so a failed list load and a failed unbind
                // both show the same "请求失败" toast.
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String response, int requestCode) {
                // obtainMessage takes a Message from the shared pool and targets this handler, so
                // sendMessage hands it to handleMessage.
                Message message = handler.obtainMessage();
                message.obj = response;
                message.what = requestCode;
                handler.sendMessage(message);
            }
        });
    }

    private class RecyclerViewAdapter extends BaseQuickAdapter<MyCards.DataBean.RootBean, BaseViewHolder> {

        public RecyclerViewAdapter(int layoutResId, @Nullable List<MyCards.DataBean.RootBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyCards.DataBean.RootBean item) {
            helper.setText(R.id.bank_name, item.getBankname());
            // "00".equals also copes with a null accttype, which falls into the credit-card label.
            helper.setText(R.id.bank_type, "00".equals(item.getAccttype()) ? "储蓄卡 " : "信用卡");
            String acctno = item.getAcctno();
            // Shows only the first and last four digits; for example "6222021234567890" becomes
            // "6222**** ****7890". A null number, or one shorter than four characters, makes this
            // line throw.
            helper.setText(R.id.card_number, acctno.substring(0, 4) + "**** ****" + acctno.substring(acctno.length() - 4, acctno.length()));
        }
    }

}
