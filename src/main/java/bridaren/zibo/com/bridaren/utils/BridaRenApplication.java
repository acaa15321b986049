/*
 * Android application class that configures the app's shared services when the process starts: a
 * global OkHttp client with 10-second timeouts, push and share SDKs, Bugly crash reporting and a
 * local crash handler. It keeps two pieces of in-memory state for the rest of the app, the login
 * session (ResultBean) and the last location, reachable through the static instance set in
 * onCreate. getResultBean rebuilds the session from the login JSON saved by
 * SharedPreferencesUtils. It then tags crash reports with the user id and posts MSG_SET_ALIAS to
 * mHandler, which registers that id as the push alias. The alias callback posts the same message
 * again after a minute when the push service answers 6002.
 */
package bridaren.zibo.com.bridaren.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import bridaren.zibo.com.bridaren.bean.LocationBean;
import bridaren.zibo.com.bridaren.bean.ResultBean;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class BridaRenApplication extends MultiDexApplication {

    /**
     * Null until setLocationBean is called; getLocation returns it as is.
     */
    LocationBean locationBean;

    /**
     * The "what" of the handler message that sets the push alias; the message's obj carries the
     * alias string.
     */
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * Returns the cached session, restoring it from preferences only when the field is null or has
     * no data. For example, saved text {"logincode":"a","token":"b","user_id":"42"} gives a bean
     * with logincode "a" and token "b", crash user id "42" and an alias message for "42". When
     * nothing is saved it returns the field unchanged, which may be null.
     */
    public ResultBean getResultBean() {
        try {
            if (resultBean == null || resultBean.getData() == null) {
                String local = SharedPreferencesUtils.getInstance().getUserState(this);
                if (!TextUtils.isEmpty(local)) {
                    ResultBean bean = new ResultBean();
                    ResultBean.DataBean dataBean = new ResultBean.DataBean();
                    // Malformed text, or a missing logincode, token or user_id key, throws
                    // JSONException, which is caught below.
                    JSONObject jsonObject = new JSONObject(local);
                    bean.setData(dataBean);
                    bean.getData().setLogincode(jsonObject.getString("logincode"));
                    bean.getData().setToken(jsonObject.getString("token"));
                    String useId = jsonObject.getString("user_id");
                    CrashReport.setUserId(useId);
                    LogUtils.e("userID-->" + useId);
                    // The alias is set later, when mHandler handles the message, not inside this
                    // call.
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, useId));
                    // This is assigned only after all three keys were read, so a failed parse
                    // leaves the previous field value in place.
                    resultBean = bean;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultBean;
    }


    /**
     * This replaces the session in memory only and does not write to preferences. A null or
     * data-less bean makes the next getResultBean read preferences again.
     */
    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    /**
     * Reading this public field directly skips the restore done in getResultBean.
     */
    public ResultBean resultBean;

    /**
     * Null until onCreate runs; getInstance returns whatever is stored here.
     */
    private static BridaRenApplication instance;

    public static BridaRenApplication getInstance() {
        return instance;
    }


    public LocationBean getLocation() {
        return locationBean;
    }

    public void setLocationBean(LocationBean locationBean) {
        this.locationBean = locationBean;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so that code run later in this method and all later components can reach
        // getInstance().
        instance = this;

        // 10000 ms gives 10-second connect and read timeouts for every request made through
        // OkHttpUtils, including those from NetTools.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();

        OkHttpUtils.initClient(okHttpClient);
        JPushInterface.setDebugMode(false); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
        UMShareAPI.get(this);
        Config.DEBUG = false;
        PlatformConfig.setWeixin("111", "111");
        PlatformConfig.setQQZone("11", "11");
        Context context = getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Only the main process, whose name equals the package name, uploads reports, or any
        // process whose name can't be read. For example, a child process named package + ":push"
        // gets false.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", true, strategy);
        // After Bugly's start, so that the restored login's user id reaches the crash reports.
        getResultBean();
        localCrashHandler();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void localCrashHandler() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline. trim() strips the trailing NUL characters that
     * end the name, since it removes every char up to U+0020. Any failure is printed and gives
     * null.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // The reader is closed in finally, so it is released on the return path and the error
            // path alike.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }


    public void setUserInfo() {

    }

    public void getUserInfo() {

    }

    /**
     * Receives the result of each alias request. Code 6002 posts the same alias again after 1000 *
     * 60 = 60000 ms; every other code is not retried.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:

                    break;
                case 6002:
                    // 设置失败时一分钟后重试
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    String errorCode = "Failed with errorCode = " + code;

            }
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the application.
     * Each MSG_SET_ALIAS message sends its alias string with null tags.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
            }
        }
    };

}
