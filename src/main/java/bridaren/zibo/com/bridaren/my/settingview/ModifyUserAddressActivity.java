/*
 * Lets the user enter or edit a shipping address and submit it to the server. When the "type"
 * extra is "修改地址", onCreate fills the form from the "rootBean" extra and seeds listBean with its
 * stored province, city and district IDs. The area dialog fragment replaces that list whenever the
 * user picks a region. Tapping the right title text builds a parameter map from the session, the
 * form and listBean, and requestService posts it to the update or add endpoint. The network
 * callback forwards the reply to the handler, which closes the loading dialog and then either
 * finishes with ModifyUserAddressResult or shows the server's message.
 */
package bridaren.zibo.com.bridaren.my.settingview;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.my.bean.AddressList;
import bridaren.zibo.com.bridaren.my.bean.ProvinceCityList;
import bridaren.zibo.com.bridaren.utils.AreaWidgetDialogFragment;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyUserAddressActivity extends AppCompatActivity {

    /**
     * Request code passed to requestService for both add and update; the handler parses only
     * replies whose what matches it.
     */
    public static final int CommitUserAddressCode = 1004;
    /**
     * Result code handed to the calling activity when the server reports success.
     */
    public static final int ModifyUserAddressResult = 1003;
    /**
     * Message code that the network error callback sends to the handler.
     */
    public static final int ERROR = 1001;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.address_manage)
    RelativeLayout addressManage;
    @BindView(R.id.switch1)
    Switch defaultSwitch;
    @BindView(R.id.detail_address)
    EditText detailAddress;
    /**
     * Mirrors the default switch; the save step sends "1" when it is true and "0" otherwise as
     * isDefault.
     */
    boolean isCheckSwitch = false;
    @BindView(R.id.password_manage)
    RelativeLayout passwordManage;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.province_city)
    TextView provinceCity;
    boolean hasAddress;
    @BindView(R.id.right_text)
    TextView rightText;
    String type;
    @BindView(R.id.imageView)
    ImageView imageView;
    Dialog dialog;
    /**
     * Region beans kept in order: province, city, district. The save step reads only their region
     * IDs.
     */
    List<ProvinceCityList.DataBean> listBean = new ArrayList<>();
    AreaWidgetDialogFragment areaWidgetDialogFragment;
    @BindView(R.id.address_area)
    RelativeLayout addressArea;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.title_text)
    TextView titleText;
    /**
     * Server ID of the address being edited. It is set only in edit mode and is sent as address_id
     * on update.
     */
    String AddressID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user_address);
        ButterKnife.bind(this);

        rightText.setVisibility(View.VISIBLE);
        rightText.setText("保存");
        rightText.setOnClickListener(viewOnclick);
        leftImage.setOnClickListener(viewOnclick);
        // type decides both whether the form is prefilled and which endpoint the save uses.
        type = getIntent().getStringExtra("type");
        if (type.equals("修改地址")) {
            AddressList.DataBean.RootBean rootBean = getIntent().getParcelableExtra("rootBean");
            name.setText(rootBean.getConsignee());
            phoneNumber.setText(rootBean.getMobile());

            // Only the exact string "1" turns the switch on; any other value, including null,
            // leaves it off.
            if ("1".equals(rootBean.getDefaults())) {
                defaultSwitch.setChecked(true);
            } else {
                defaultSwitch.setChecked(false);
            }
            // The change listener is attached later in onCreate, so it does not see this initial
            // setChecked, and the flag is synced by hand.
            isCheckSwitch = defaultSwitch.isChecked();

            detailAddress.setText(rootBean.getAddress());
            provinceCity.setText(rootBean.getCity_address());
            // Only region IDs are filled in, which is all the save step reads. This lets an edit
            // be saved unchanged without reopening the picker.
            ProvinceCityList.DataBean pbean = new ProvinceCityList.DataBean();
            pbean.setRegion_id(rootBean.getProvince());
            listBean.add(pbean);
            ProvinceCityList.DataBean cbean = new ProvinceCityList.DataBean();
            cbean.setRegion_id(rootBean.getCity());
            listBean.add(cbean);
            ProvinceCityList.DataBean dbean = new ProvinceCityList.DataBean();
            dbean.setRegion_id(rootBean.getDistrict());
            listBean.add(dbean);

            AddressID=rootBean.getAddress_id();
        }
        titleText.setText("收货地址");
        Intent intent = getIntent();
        addressArea.setOnClickListener(viewOnclick);
        // Defaults to true when the caller passes no "hasAddress" extra.
        hasAddress = intent.getBooleanExtra("hasAddress", true);
        areaWidgetDialogFragment = new AreaWidgetDialogFragment();
        areaWidgetDialogFragment.setOnChooseLinstener(new AreaWidgetDialogFragment.OnChooseLinstener() {
            @Override
            public void onFinish(List<ProvinceCityList.DataBean> listProvinceCityBean) {
                // Clearing before addAll makes a new pick fully replace the seeded or previous
                // selection instead of appending to it.
                listBean.clear();
                listBean.addAll(listProvinceCityBean);
                StringBuilder stringBuilder = new StringBuilder();

                // Names are joined with no separator, so regions A, B and C show as "ABC".
                for (int i = 0; i < listProvinceCityBean.size(); i++) {
                    stringBuilder.append(listProvinceCityBean.get(i).getRegion_name());
                }
                provinceCity.setText(stringBuilder.toString());
            }
        });
        defaultSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isCheckSwitch = true;
                } else {
                    isCheckSwitch = false;
                }

            }
        });
    }


    public View.OnClickListener viewOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.address_area:
                    // The isVisible check keeps a repeat tap from showing the fragment again while
                    // it is already open.
                    if (!areaWidgetDialogFragment.isVisible()) {
                        areaWidgetDialogFragment.show(getSupportFragmentManager(), "");
                    }
                    break;
                case R.id.left_image:
                    finish();
                    break;
                case R.id.right_text:

                    // token and logincode come from the login session that the application object
                    // holds.
                    Map<String, String> map = new HashMap<>();
                    map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    map.put("consignee", name.getText().toString());
                    map.put("mobile", phoneNumber.getText().toString());
                    String defalt;
                    if (isCheckSwitch) {
                        defalt = "1";
                    } else {
                        defalt = "0";
                    }

                    map.put("isDefault", defalt);
                    map.put("address", detailAddress.getText().toString());
                    // country is always sent as "1".
                    map.put("country", "1");
                    // The list index picks the key: 0 is province, 1 is city and 2 is district,
                    // and any entries past index 2 are ignored. A list with two items sends no
                    // district, and an empty list, such as when adding without picking a region,
                    // sends none of the three.
                    for (int i = 0; i < listBean.size(); i++) {
                        ProvinceCityList.DataBean bean = listBean.get(i);
                        if (i == 0) {
                            map.put("province", bean.getRegion_id());
                        } else if (i == 1) {
                            map.put("city", bean.getRegion_id());
                        } else if (i == 2) {
                            map.put("district", bean.getRegion_id());
                        }
                    }
                    // The constant-first equals sends any type other than "修改地址", null included,
                    // to the add endpoint.
                    if ("修改地址".equals(type)) {
                        map.put("address_id",AddressID);
                        requestService(CommitUserAddressCode, Constant.UpdateAddress, map);
                    } else {
                        requestService(CommitUserAddressCode, Constant.AddAddress, map);
                    }
                    break;
            }
        }
    };

    /**
     * The handler is created with the activity on the main thread, so the toasts and finish calls
     * below run on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message, whether a reply or an error, first closes the loading dialog.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case CommitUserAddressCode:
                    String result = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        // An "error" value of 0 means success. A reply that is not JSON, or that
                        // lacks the key, throws JSONException, which is only logged, so the form
                        // stays open with no toast.
                        if (jsonObject.getInt("error") == 0) {
                            Toast.makeText(ModifyUserAddressActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                            // setResult must come before finish so the caller's onActivityResult
                            // receives ModifyUserAddressResult.
                            ModifyUserAddressActivity.this.setResult(ModifyUserAddressResult);
                            ModifyUserAddressActivity.this.finish();
                        } else {
                            Toast.makeText(ModifyUserAddressActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case ERROR:
                    Toast.makeText(ModifyUserAddressActivity.this, "请求信息失败", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };


    public void requestService(final int requsetCode, String url, Map<String, String> map) {
        // The dialog is kept in the field so the handler can close it when any reply or error
        // arrives.
        dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");

        NetTools.getInstance().postRequest(requsetCode, url, map, new NetTools.RequestReslut() {
            @Override
            public void onError(int code) {
                // The error carries no payload, so the handler can only show a generic failure
                // toast.
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String result, int code) {

                Message message = handler.obtainMessage();
                message.obj = result;
                // what is the request code NetTools hands back. Replies
                // with any other code match no branch.
                message.what = code;
                handler.sendMessage(message);
            }
        });
    }
}
