/*
 * Hosts the app's five tabs, swapping one fragment at a time into the content frame, and does the
 * start-up work of getting one location fix and checking for a newer app version. Tab selection
 * calls switchFragment, which passes currentFragment to FragmentUtils.switchFragment and stores
 * whatever it returns, so that field always holds the fragment on screen. Network replies arrive
 * through requestService callbacks and are posted to the handler, so version parsing and the
 * update dialog run on the main thread. The shopping-cart tab requires a login result bean, and a
 * login screen started for it reports back through onActivityResult. Pressing back twice within
 * two seconds clears the login bean and ends the process.
 */
package bridaren.zibo.com.bridaren;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import bridaren.zibo.com.bridaren.activities.ActivitiesFragment;
import bridaren.zibo.com.bridaren.bean.LocationBean;
import bridaren.zibo.com.bridaren.login.UserLoginActivity;
import bridaren.zibo.com.bridaren.main.MainFragment;
import bridaren.zibo.com.bridaren.my.MyFragment;
import bridaren.zibo.com.bridaren.my.bean.CheckVersion;
import bridaren.zibo.com.bridaren.my.bean.UserInfo;
import bridaren.zibo.com.bridaren.publicview.BaseActivity;
import bridaren.zibo.com.bridaren.shoppingcar.ShoppingCarFragment;
import bridaren.zibo.com.bridaren.store.StoreFragment;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.FragmentUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.LogUtils;
import bridaren.zibo.com.bridaren.utils.NetTools;
import bridaren.zibo.com.bridaren.utils.version.VersionUtils;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * The handler treats this code as "any request failed" and shows a toast; the request's own
     * code is lost.
     */
    public static final int ERROR = 1001;
    /**
     * Checked as both the request code and the result code in onActivityResult; only when both
     * equal it is userInfo cleared.
     */
    public static final int SiginCode = 1004;
    public static final int REQUEST_CAMERA_PERM = 101;
    /**
     * Built in onCreate; onPermissionsGranted also calls startLocation on it, so it must exist
     * before any permission result can arrive.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    public static int REQUSET_LOGIN_CODE = 1111;
    /**
     * Still null on each new create; every switch passes it in and must store the returned
     * fragment, or the next switch would hide the wrong one.
     */
    public Fragment currentFragment;
    @BindView(R.id.fragment_content)
    FrameLayout fragment_content;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    UserInfo userInfo;
    /**
     * Used both as the request code and as the message code the handler receives for the reply.
     */
    public static final int CheckVersionCode = 1003;
    /**
     * Both stay empty until the first fix with error code 0 arrives.
     */
    String latitudeStr = "";
    String longitudeStr = "";

    /**
     * Constructed with the activity on the main thread, so messages posted from network callbacks
     * are handled there and may touch views and show dialogs.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ERROR:
                    Toast.makeText(MainActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    break;
                case CheckVersionCode:
                    String json = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // Any non-zero error, or JSON without an int "error" field, ends here with
                        // no dialog.
                        int error = jsonObject.getInt("error");
                        if (error == 0) {
                            Gson gson = new Gson();
                            CheckVersion checkVersion = gson.fromJson(json, CheckVersion.class);
                            String newVersion = checkVersion.getData().getAppVersion();
                            // 按点分段
                            Pattern p = Pattern.compile("\\.");
                            // For example "1.2.10" splits into "1", "2" and "10".
                            String[] newParts = p.split(newVersion);
                            String oldVersion = VersionUtils.getInstance().getVersionName(MainActivity.this);
                            Pattern p1 = Pattern.compile("\\.");
                            String[] oldParts = p1.split(oldVersion);
                            // The parts are compared as numbers in turn, a missing part counting as
                            // 0, so 2 is newer than 1.0 and 1.10 newer than 1.9. A version that is
                            // not numeric throws here; the catch below swallows it and no update
                            // dialog is shown.
                            int compare = 0;
                            // The loop stops at the first part that differs, so with new "2.0.1"
                            // and old "2.0" it compares 2 with 2, 0 with 0, then 1 with a
                            // filled-in 0 and ends with compare 1.
                            for (int i = 0; compare == 0 && i < Math.max(newParts.length, oldParts.length); i++) {
                                compare = Integer.valueOf(i < newParts.length ? newParts[i] : "0").compareTo(Integer.valueOf(i < oldParts.length ? oldParts[i] : "0"));
                            }
                            // An equal or older server version leaves compare at 0 or below and
                            // shows nothing.
                            if (compare > 0) {
                                VersionUtils.getInstance().showDialogUpdate(MainActivity.this, checkVersion.getData().getAppUrl());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * A null fix or one with a non-zero error code is ignored, keeping the last coordinates.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {

            if (location != null) {
                if (location.getErrorCode() == 0) {
                    latitudeStr = String.valueOf(location.getLatitude());
                    longitudeStr = String.valueOf(location.getLongitude());
                    // Published on the application object so other screens can read the latest
                    // position.
                    BridaRenApplication.getInstance().setLocationBean(new LocationBean(latitudeStr, longitudeStr));
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);

        tabLayout.addOnTabSelectedListener(onTabSelectedListener);

        // When the activity is recreated, every restored back stack entry is popped before the
        // home fragment is switched in.
        if (savedInstanceState != null) {
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        currentFragment = FragmentUtils.switchFragment(getSupportFragmentManager(), R.id.fragment_content, currentFragment, MainFragment.class, null);

        // 第一次进来的时候获取用户当前的地理位置
        mLocationClient = new AMapLocationClient(this.getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // The client is set up for a single fix with caching off, so each create asks for one
        // fresh position.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setLocationCacheEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
        // Below Android 6 permissions are granted at install, so location starts at once; on 6 and
        // up it starts here only if all requested permissions are held, otherwise
        // onPermissionsGranted starts it after the user answers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (initPermission()) {
                LogUtils.e("具有定位权限");
                mLocationClient.startLocation();
            } else {
                LogUtils.e("没有定位权限");
            }
        } else {
            mLocationClient.startLocation();
        }

        /**
         * 版本更新
         */

        Map<String, String> params = new HashMap<>();
        try {
            params.put("version", "" + VersionUtils.getInstance().getVersionName(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply comes back to the handler as CheckVersionCode, or as ERROR on failure.
        requestService(CheckVersionCode, Constant.CheckVersion, params);


    }

    /**
     * 初始化定位权限
     */
    private boolean initPermission() {

        // All five permissions, not only the location ones, must be held for this to return true;
        // otherwise a request with code 0 is started and false is returned.
        String[] perms = {android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "必要的权限", 0, perms);
            return false;
        }
        return true;

    }

    /**
     * EasyPermissions calls this again after REQUEST_CAMERA_PERM is granted; it asks only if the
     * camera permission is not yet held.
     */
    @AfterPermissionGranted(REQUEST_CAMERA_PERM)
    public void cameraTask() {
        if (!EasyPermissions.hasPermissions(this, android.Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(this, "需要请求相机权限",
                    REQUEST_CAMERA_PERM, android.Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtils.e("授权定位权限");
        mLocationClient.startLocation();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A dialog that sends the user to the settings screen is shown only when some permission
        // was denied with "don't ask again"; a plain denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, "当前App需要申请定位权限,需要打开设置页面么?")
                    .setTitle("权限申请")
                    .setPositiveButton("确认")
                    .setNegativeButton("取消", null)
                    .setRequestCode(REQUEST_CAMERA_PERM)
                    .build()
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions sorts the results into granted and denied lists, calls the two callbacks
        // above and reruns any matching @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            // Positions 0 to 4 map onto the five fragments in switchFragment.
            switchFragment(position);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };


    /**
     * Positions outside 0 to 4 change nothing; for position 3 with no login bean the login screen
     * is opened and the old fragment stays shown.
     */
    public void switchFragment(int position) {
        switch (position) {
            case 0:
                currentFragment = FragmentUtils.switchFragment(getSupportFragmentManager(), R.id.fragment_content, currentFragment, MainFragment.class, null);
                break;
            case 1:
                currentFragment = FragmentUtils.switchFragment(getSupportFragmentManager(), R.id.fragment_content, currentFragment, StoreFragment.class, null);
                break;
            case 2:
                currentFragment = FragmentUtils.switchFragment(getSupportFragmentManager(), R.id.fragment_content, currentFragment, ActivitiesFragment.class, null);
                break;
            case 3:
                if (BridaRenApplication.getInstance().getResultBean() == null) {
                    Intent iLogin = new Intent(MainActivity.this, UserLoginActivity.class);
                    startActivityForResult(iLogin, REQUSET_LOGIN_CODE);
                } else {
                    currentFragment = FragmentUtils.switchFragment(getSupportFragmentManager(), R.id.fragment_content, currentFragment, ShoppingCarFragment.class, null);
                }
                break;
            case 4:
                currentFragment = FragmentUtils.switchFragment(getSupportFragmentManager(), R.id.fragment_content, currentFragment, MyFragment.class, null);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login with no result data leaves the previous fragment showing even though
        // the cart tab is selected.
        if (requestCode == REQUSET_LOGIN_CODE && resultCode == UserLoginActivity.LOGIN_SUCCESS) {
            // 登录完  跳转到购物车
            if (data != null) {
                currentFragment = FragmentUtils.switchFragment(getSupportFragmentManager(), R.id.fragment_content, currentFragment, ShoppingCarFragment.class, null);
            }
        } else if (requestCode == REQUSET_LOGIN_CODE && resultCode == UserLoginActivity.LOGIN_CANCEL) {
            // 未登录  回到首页
            tabLayout.getTabAt(0).select();
        } else if (requestCode == SiginCode && resultCode == SiginCode) {
            // 退出登录
            userInfo = null;
        }
    }


    /**
     * Time of the back press that last showed the exit toast; 0 at start, so the first press
     * always shows it.
     */
    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Only the first event of a held key counts, so holding back cannot exit; repeats go
            // to the default handling.
            if (event.getRepeatCount() == 0) {
                exit();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // With a toast at time t, a second press at t+1500 ms exits, while one at t+2500 ms shows
        // the toast again and restarts the window.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            BridaRenApplication.getInstance().setResultBean(null);
            finish();
            System.exit(0);
        }
    }

    /**
     * The callbacks may run off the main thread, so they only hand results to the handler; the
     * reply's whatCode becomes the message code.
     */
    public void requestService(final int whatCode, String url, Map<String, String> params) {
        NetTools.getInstance().postRequest(whatCode, url, params, new NetTools.RequestReslut() {
            @Override
            public void onError(int whatCode) {
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String json, int whatCode) {
                Message msg = handler.obtainMessage();
                msg.obj = json;
                msg.what = whatCode;
                handler.sendMessage(msg);
            }
        });
    }
}
