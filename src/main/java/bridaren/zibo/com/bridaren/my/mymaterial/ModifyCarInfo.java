/*
 * Form for adding a vehicle or editing one, chosen by the type extra: any value other than the add
 * literal reads a rootBean extra and pre-fills the fields and the province spinner. The car type
 * comes from CarBrandList through startActivityForResult, and the expiry date from a date dialog.
 * Saving checks the plate and car type, then posts to the add or the modify endpoint. The reply
 * arrives as a Handler message, and on success the screen sets result code 1003 and closes.
 */
package bridaren.zibo.com.bridaren.my.mymaterial;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.my.bean.CarList;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyCarInfo extends AppCompatActivity {
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.carNumber)
    EditText carNumber;
    @BindView(R.id.car_type)
    TextView carType;
    @BindView(R.id.insurance_company)
    EditText insuranceCompany;
    @BindView(R.id.expire_time)
    TextView expireTime;
    @BindView(R.id.imageView11)
    ImageView imageView11;
    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.chooseCarType)
    RelativeLayout chooseCarType;
    @BindView(R.id.name)
    EditText name;
    /**
     * ModifyCarInfoCode is the request code that comes back as the reply message's what.
     * ModifyCarInfoResult is not a message code but the result code given to the caller after a
     * successful save.
     */
    public static final int ERROR = 1001;
    public static final int ModifyCarInfoCode = 1002;
    public static final int ModifyCarInfoResult = 1003;
    Dialog dialog;
    /**
     * chooseProvince holds the spinner's current abbreviation and stays null until onItemSelected
     * runs; carID is set only in edit mode.
     */
    String typeStr, chooseProvince, carID;
    /**
     * Request code for CarBrandList; onActivityResult matches it together with that screen's
     * result code 110.
     */
    int CHOOSE_CAR_RESULT = 1009;
    boolean isFristCar;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            String str;
            switch (msg.what) {
                case ERROR:
                    Toast.makeText(ModifyCarInfo.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case ModifyCarInfoCode:
                    str = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        // error 0 means saved: the caller gets ModifyCarInfoResult and this screen
                        // closes. Otherwise the server's message text is shown and the form stays
                        // open for another try.
                        if (jsonObject.getInt("error") == 0) {
                            Toast.makeText(ModifyCarInfo.this, "操作成功", Toast.LENGTH_SHORT).show();
                            setResult(ModifyCarInfoResult);
                            finish();
                        } else {
                            Toast.makeText(ModifyCarInfo.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ModifyCarInfo.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_car_info);
        ButterKnife.bind(this);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("保存");
        rightText.setOnClickListener(viewOnclick);
        leftImage.setOnClickListener(viewOnclick);
        expireTime.setOnClickListener(viewOnclick);
        chooseCarType.setOnClickListener(viewOnclick);
        titleText.setText("我的车辆");
        Intent intent = getIntent();
        // Defaults to true when the extra is absent, which later sends isDefault as 1.
        isFristCar = intent.getBooleanExtra("isFristCar", true);
        typeStr = intent.getStringExtra("type");
        final String[] strings = getResources().getStringArray(R.array.province_abbreviation);
        ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, strings);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                chooseProvince = strings[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // typeStr must be present, since equals is called on it. Every value other than the add
        // literal counts as edit mode and needs a rootBean parcelable.
        if (!typeStr.equals("添加车辆")) {
            CarList.DataBean.RootBean rootBean = intent.getParcelableExtra("rootBean");
            String province = rootBean.getDiqu();
            carID = rootBean.getCar_id();
            // Selects the spinner row whose abbreviation equals the stored diqu; with no match the
            // spinner keeps its first row. setSelection leads to onItemSelected, which updates
            // chooseProvince.
            for (int i = 0; i < strings.length; i++) {
                if (province.equals(strings[i])) {
                    spinner.setSelection(i);
                    break;
                }
            }
            carNumber.setText(rootBean.getChepaihao());
            carType.setText(rootBean.getCar());
            insuranceCompany.setText(rootBean.getCompany());
            expireTime.setText(rootBean.getEndtime());
            name.setText(rootBean.getName());
        }
    }

    public View.OnClickListener viewOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.right_text:
                    // The plate is validated as province plus the upper-cased number, e.g. a
                    // province character and a12345 become that character followed by A12345. diqu
                    // and chepaihao are still sent as two separate fields. Only the plate and car
                    // type are checked; the other fields go out as typed, even when empty.
                    String carNumberStr = chooseProvince + carNumber.getText().toString().toUpperCase();
                    boolean isRight = isCarnumberNO(carNumberStr);
                    if (!isRight) {
                        Toast.makeText(ModifyCarInfo.this, "车牌号不合法", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(carType.getText().toString())) {
                        Toast.makeText(ModifyCarInfo.this, "请选择您的车型", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Map<String, String> parms = new HashMap<>();
                    parms.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    parms.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    parms.put("diqu", chooseProvince);
                    parms.put("chepaihao", carNumber.getText().toString().toUpperCase());
                    parms.put("car", carType.getText().toString());
                    parms.put("company", insuranceCompany.getText().toString());
                    parms.put("endtime", expireTime.getText().toString());
                    parms.put("name", name.getText().toString());
                    if (isFristCar) {
                        parms.put("isDefault", "1");
                    } else {
                        parms.put("isDefault", "0");
                    }
                    // The add endpoint gets no car_id; the modify endpoint gets the id read from
                    // rootBean in onCreate.
                    if (typeStr.equals("添加车辆")) {
                        modifyCarInfo(ModifyCarInfoCode, Constant.AddCar, parms);
                    } else {
                        parms.put("car_id", carID);
                        modifyCarInfo(ModifyCarInfoCode, Constant.ModifyCarInfo, parms);
                    }
                    break;
                case R.id.left_image:
                    finish();
                    break;
                case R.id.chooseCarType:
                    // The chosen name comes back in onActivityResult.
                    startActivityForResult(new Intent(ModifyCarInfo.this, CarBrandList.class), CHOOSE_CAR_RESULT);
                    break;
                case R.id.expire_time:
                    // The chosen date string is shown as is and later sent unchanged as endtime.
                    DialogUtils.chooseData(ModifyCarInfo.this, new DialogUtils.SelectorDatamonitor() {
                        @Override
                        public void select(String time) {
                            expireTime.setText(time);
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is non-null here because CarBrandList always attaches an intent when it sets 110.
        if (requestCode == CHOOSE_CAR_RESULT && resultCode == 110) {
            String carTypeName = data.getStringExtra("carTypeName");
            carType.setText(carTypeName);
        }
    }

    /**
     * matches() needs the whole string to fit: one ideograph in U+4E00 to U+9FA5, one uppercase
     * letter, then exactly five characters from A to Z, digits or underscore, seven in all. A null
     * province makes the string start with the letters null, which cannot match.
     */
    public static boolean isCarnumberNO(String carnumber) {
        if (TextUtils.isEmpty(carnumber)) return false;
        else {
            String carnumRegex = "[\\u4E00-\\u9FA5]{1}[A-Z]{1}[A-Z_0-9]{5}";
            if (carnumber.matches(carnumRegex)) {
                return true;
            } else return false;
        }
    }

    /**
     * Same pattern as CarBrandList.requestInfo: the code passed in comes back as the reply
     * message's what, and any failure is posted as ERROR.
     */
    public void modifyCarInfo(int code, String url, Map<String, String> parms) {
        dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        NetTools.getInstance().postRequest(code, url, parms, new NetTools.RequestReslut() {
            @Override
            public void onError(int code) {
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String result, int code) {
                Message message = handler.obtainMessage();
                message.obj = result;
                message.what = code;
                handler.sendMessage(message);
            }
        });
    }
}
