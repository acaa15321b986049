/*
 * Drives the settings screen: it opens sub-screens, logs out, checks for a newer app version and
 * edits the insurance-expiry reminder, whose current value arrives as a UserInfo extra. Each
 * server call goes through requestService, which shows a loading dialog and posts the reply or
 * failure to handler, keyed by the request code. handler closes the dialog and updates the UI on
 * the main thread. Reminder edits keep chooseState, the switch and the label in step. On success
 * they write the code back into userInfo and return it to the caller. changeSuccess mutes the
 * switch listener while the code itself moves the switch.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.my.bean.CheckVersion;
import bridaren.zibo.com.bridaren.my.bean.UserInfo;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;
import bridaren.zibo.com.bridaren.utils.SharedPreferencesUtils;
import bridaren.zibo.com.bridaren.utils.version.VersionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends AppCompatActivity {

    @BindView(R.id.leave_words)
    RelativeLayout leaveWords;

    @BindView(R.id.follow_us)
    RelativeLayout followUs;
    @BindView(R.id.password_manage)
    RelativeLayout passwordManage;
    @BindView(R.id.address_manage)
    RelativeLayout addressManage;

    @BindView(R.id.switch1)
    Switch remindSwitch;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.insurance_expire)
    RelativeLayout insuranceExpire;
    @BindView(R.id.expire_time)
    TextView expireTime;
    @BindView(R.id.left_image)
    ImageView leftImage;

    @BindView(R.id.check_version)
    RelativeLayout checkVersion;

    Dialog dialog;

    /**
     * Copy of the user handed in by the caller; its remind value is the last one the server
     * accepted, and failures fall back to it.
     */
    UserInfo userInfo;
    /**
     * Result returned after logout; it carries no intent, unlike SettingActivityChangeResultCode.
     */
    public  static  int SettingActivityResultCode =200;

    /**
     * Result returned after a successful reminder change, with the updated userInfo under the
     * "userInfo" extra.
     */
    public  static  int SettingActivityChangeResultCode =201;

    /**
     * Remind code as a string: "0" means off, and "1" to "3" pick how early to remind. The next
     * request sends it and a success stores it into userInfo, so it must be set before the request
     * goes out.
     */
    String chooseState="0";


    /**
     * While false the switch listener does nothing, so setChecked calls made by the code itself
     * send no request. Every such call is wrapped false then true; setChecked only fires the
     * listener when the state actually changes.
     */
    boolean changeSuccess =true;
    /**
     * The state the user last moved the switch to; on failure the switch is set to its opposite to
     * undo that move.
     */
    boolean checkState =false;

    /**
     * Message codes for handler. ERROR must stay distinct from the three request codes, because
     * request codes arrive as msg.what while ERROR carries the failed code in arg1.
     */
    public static final int ERROR = 1001;
    public static final int ModifyExpireTime = 1002;

    public static final int CheckVersionCode = 1003;

    public static final int  DirectModifyCode = 1004;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        titleText.setText("设置");
        leftImage.setOnClickListener(viewClick);
        passwordManage.setOnClickListener(viewClick);
        addressManage.setOnClickListener(viewClick);
        leaveWords.setOnClickListener(viewClick);
        followUs.setOnClickListener(viewClick);
        passwordManage.setOnClickListener(viewClick);
        insuranceExpire.setOnClickListener(viewClick);
        checkVersion.setOnClickListener(viewClick);

        // Precondition: the caller must put a UserInfo with data under "userInfo", or the next
        // line throws. changeSwitch runs before the listener is attached, so its setChecked sends
        // nothing here.
        userInfo = getIntent().getParcelableExtra("userInfo");
        changeSwitch(userInfo.getData().getRemind());
        remindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkState =isChecked;
                if(changeSuccess) {
                    Map<String, String> map = new HashMap<>();
                    map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    // Turning on resends the last chosen code, which is "0" if none was picked;
                    // turning off clears the choice so the label asks for a time again.
                    if (isChecked) {
                        map.put("remind", chooseState);
                    } else {
                        chooseState = "0";
                        map.put("remind", "0");
                        expireTime.setText("请先选择时间");
                    }
                    // The answer reaches handler as ModifyExpireTime; a failure comes back as
                    // ERROR with this code in arg1.
                    requestService(ModifyExpireTime, Constant.UpdateRemind, map);
                }
            }
        });
        findViewById(R.id.quit_login).setOnClickListener(viewClick);
    }

    /**
     * Shows a remind code. "0" only resets the label and leaves the switch as it is; "1", "2" and
     * "3" check the switch and show one week, one month or two months ahead; any other value
     * changes nothing. For example changeSwitch("2") sets chooseState to "2", checks the switch
     * without sending a request and shows the one-month label.
     */
    public void changeSwitch(String remind){
        if("0".equals(remind)){
            expireTime.setText("请先选择时间");
        }else if("1".equals(remind)){
            chooseState="1";
            changeSuccess =false;
            remindSwitch.setChecked(true);
            changeSuccess =true;
            expireTime.setText("提前一周");
        }else if("2".equals(remind)){
            chooseState="2";
            changeSuccess =false;
            remindSwitch.setChecked(true);
            changeSuccess =true;
            expireTime.setText("提前一个月");
        }else if("3".equals(remind)){
            chooseState="3";
            changeSuccess =false;
            remindSwitch.setChecked(true);
            changeSuccess =true;
            expireTime.setText("提前两个月");
        }
    }

    /**
     * One listener serves every clickable row and dispatches on the view id.
     */
    public View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.quit_login:
                    // Logout runs only inside the dialog callback. It drops the in-memory login,
                    // clears the push alias and tags and stops push, stores an empty token and
                    // clears the saved user info, then returns SettingActivityResultCode. The
                    // caller must handle that code, since the application's result bean is null
                    // from here on.
                    DialogUtils.getInstance().showDialog(SettingActivity.this, "提示", "确定退出吗？", new DialogUtils.OnCommitListener() {
                        @Override
                        public void retry() {
                            //清除用户数据 jpush
                            BridaRenApplication.getInstance().setResultBean(null);
                            JPushInterface.setAliasAndTags(SettingActivity.this, "",null, null);
                            JPushInterface.stopPush(getApplicationContext());
                            SharedPreferencesUtils.getInstance().saveUserState(SettingActivity.this, "");// 保存空token
                            SharedPreferencesUtils.getInstance().cleanUserInfo(SettingActivity.this);

                            setResult(SettingActivityResultCode);
                            finish();

                        }
                    });
                    break;
                case R.id.left_image:
                    finish();
                    break;
                case R.id.password_manage:
                    startActivity(new Intent(SettingActivity.this, SettingUserPassward.class));
                    break;
                case R.id.address_manage:
                    startActivity(new Intent(SettingActivity.this, UserAddressListActivity.class));
                    break;
                case R.id.leave_words:
                    startActivity(new Intent(SettingActivity.this, MyLeaveMessage.class));
                    break;
                case R.id.follow_us:
                    startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
                    break;
                case R.id.insurance_expire:
                    //弹出框选择
                    DialogUtils.expireWarnWidget(SettingActivity.this, new DialogUtils.SelectorDatamonitor() {
                        @Override
                        public void select(String data) {
                            chooseState =data;
                            Map<String,String> strMap = new HashMap<>();
                            strMap.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                            strMap.put("logincode",BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                            strMap.put("remind",data);
                            requestService(DirectModifyCode,Constant.UpdateRemind,strMap);
                        }
                    });
                    break;
                case R.id.check_version:
                    Map<String,String> version = new HashMap<>();
                    // If the version name can't be read, the map lacks "version" and the request
                    // is still sent.
                    try {
                        version.put("version",""+ VersionUtils.getInstance().getVersionName(SettingActivity.this));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    requestService(CheckVersionCode, Constant.CheckVersion,version);
                    break;
            }
        }
    };


    /**
     * Shared by all server calls. The dialog field holds the loading dialog that handler dismisses
     * on the next message. The callbacks only post messages, so UI changes happen in handler on
     * the thread that created it, which for an activity field is the main thread.
     */
    public void requestService(int code, String url, Map<String, String> map) {
        dialog = DialogUtils.getInstance().createLoadingDialog(SettingActivity.this, "请稍等...");
        NetTools.getInstance().postRequest(code, url, map, new NetTools.RequestReslut() {
            @Override
            public void onError(int what) {
                // arg1 tells the handler which request failed.
                handler.sendMessage(handler.obtainMessage(ERROR, what, 0));
            }

            @Override
            public void onResponse(String result, int what) {
                // what is the request code that the handler's switch dispatches on; obj is the raw
                // JSON text.
                Message message = handler.obtainMessage();
                message.obj = result;
                message.what = what;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Every branch starts by closing the loading dialog. Replies are JSON with an int "error",
     * where 0 means success, and a "message" that is shown otherwise; a JSONException is only
     * printed, with no toast.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(dialog !=null && dialog.isShowing()){
                dialog.dismiss();
            }
            switch (msg.what){
                case ERROR:
                    // Only a failed switch request is undone; a failed pick or version check gets
                    // just the toast.
                    if(msg.arg1==ModifyExpireTime){
                        // Flips the switch back and shows the saved remind value again.
                        changeSuccess =false;
                        remindSwitch.setChecked(!checkState);
                        changeSuccess =true;
                        changeSwitch(userInfo.getData().getRemind());
                    }
                    Toast.makeText(SettingActivity.this,"请求失败！",Toast.LENGTH_SHORT).show();
                    break;
                case ModifyExpireTime:
                    // Success stores chooseState, the value actually sent, into userInfo and sets
                    // the result so the caller receives the change when this screen closes. A
                    // server refusal undoes the user's switch move without sending a new request.
                    String initData = (String)msg.obj;
                    try{
                        JSONObject jsonObject = new JSONObject(initData);
                        int errorCode = jsonObject.getInt("error");
                        if(errorCode==0){
                            userInfo.getData().setRemind(chooseState);
                            Intent intent=new Intent();
                            intent.putExtra("userInfo", userInfo);
                            setResult(SettingActivityChangeResultCode,intent);
                            Toast.makeText(SettingActivity.this,"状态修改成功",Toast.LENGTH_SHORT).show();
                        }else {
                            changeSuccess =false;
                            remindSwitch.setChecked(!checkState);
                            changeSuccess =true;
                            Toast.makeText(SettingActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }
                    }catch (JSONException es){
                        es.printStackTrace();
                    }
                    break;
                case CheckVersionCode:
                    String initCheckVersion = (String)msg.obj;
                    try{
                        JSONObject jsonObject = new JSONObject(initCheckVersion);
                        int errorCode = jsonObject.getInt("error");
                        // A nonzero error shows nothing here.
                        if(errorCode==0){
                            Gson gson = new Gson();
                            CheckVersion checkVersion = gson.fromJson(initCheckVersion,CheckVersion.class);
                            String newVersion = checkVersion.getData().getAppVersion();

                            // Versions are compared part by part as integers, a missing part
                            // counting as 0. For example "2" is newer than "1.9.9", which shows the
                            // update dialog.
                            Pattern newPt = Pattern.compile("\\.");
                            // For example, server "1.2" against installed "1.10": the first parts
                            // 1 and 1 tie, then 2 against 10 gives compare -1, so the up-to-date
                            // toast shows. Equal versions leave compare at 0 and show the same
                            // toast.
                            String[] newV = newPt.split(newVersion);

                            String versonName = VersionUtils.getInstance().getVersionName(SettingActivity.this);
                            Pattern pt = Pattern.compile("\\.");
                            String[] newOldV = pt.split(versonName);

                            int compare = 0;
                            for (int i = 0; compare == 0 && i < Math.max(newV.length, newOldV.length); i++) {
                                // The loop stops at the first unequal part. A non-numeric part
                                // makes Integer.valueOf throw NumberFormatException, which the
                                // final catch below takes, so neither the dialog nor the toast
                                // appears.
                                compare = Integer.compare(i < newV.length ? Integer.valueOf(newV[i]) : 0, i < newOldV.length ? Integer.valueOf(newOldV[i]) : 0);
                            }
                            if(compare>0) {
                                VersionUtils.getInstance().showDialogUpdate(SettingActivity.this,checkVersion.getData().getAppUrl());

                            }else{
                                Toast.makeText(SettingActivity.this,"已是最新版本",Toast.LENGTH_SHORT).show();
                            }
                        }

                    }catch (JSONException es){
                        es.printStackTrace();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                // Unlike the switch path, success also calls changeSwitch so the switch and label
                // follow the picked code. A refusal only shows the server message, and userInfo
                // keeps its previous remind value.
                case DirectModifyCode:
                    String initDirect = (String)msg.obj;
                    try{
                        JSONObject jsonObject = new JSONObject(initDirect);
                        int errorCode = jsonObject.getInt("error");
                        if(errorCode==0){
                            changeSwitch(chooseState);
                            userInfo.getData().setRemind(chooseState);
                            Intent intent=new Intent();
                            intent.putExtra("userInfo", userInfo);
                            setResult(SettingActivityChangeResultCode,intent);
                            Toast.makeText(SettingActivity.this,"状态修改成功",Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(SettingActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }
                    }catch (JSONException es){
                        es.printStackTrace();
                    }
                    break;
            }
        }
    };



}
