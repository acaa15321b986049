/*
 * Common base for the app's Robolectric tests. A static initializer starts one Backend per JVM on
 * a free port, publishes its address as the bridaren.server property and stores its live data map
 * in the system properties, so every sandbox and test class reaches the same server and data. A
 * @Before hook drops LocalBroadcastManager's singleton between tests. The static helpers let tests
 * read and edit the backend's data, run the main looper until a condition holds or every HTTP call
 * has finished, post forms straight to the server, read toasts and views, and log in the way the
 * app keeps a login.
 */
package bridaren.zibo.com.bridaren;

import android.app.Activity;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import bridaren.zibo.com.bridaren.bean.ResultBean;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.SharedPreferencesUtils;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: starts the backend (stubs/backend) once per JVM on a free port and
 * points utils.Constant at it, before any test touches Constant.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Key under which the backend's data map sits among the system properties. Properties is a
     * Hashtable, so put can store this non-string value under it.
     */
    private static final String DATA = "backend.test.data";

    static {
        // Each Robolectric sandbox loads this class anew; the system properties are shared, so
        // only the first starts the server, and its data is found there by the others.
        synchronized (System.getProperties()) {
            // The check and the start happen under the properties lock, so two sandboxes loading
            // the class at once cannot both start a server.
            if (System.getProperties().get(DATA) == null) {
                try {
                    Backend backend = new Backend();
                    // Port 0 lets the operating system pick a free port, which port() reads back.
                    backend.start(0);
                    System.setProperty("bridaren.server", "http://127.0.0.1:" + backend.port() + "/");
                    // The map itself is stored, not a copy, so a test that edits backendData()
                    // changes what the server answers.
                    System.getProperties().put(DATA, backend.state.data);
                } catch (Exception e) {
                    // A checked exception cannot leave a static initializer. Wrapping it makes the
                    // class fail to load, so every test extending it errors.
                    throw new IllegalStateException("backend", e);
                }
            }
        }
    }

    /**
     * Each test is a new app process, but LocalBroadcastManager's process-wide instance outlives
     * Robolectric's reset: it goes, with the receivers of the last test's screens.
     */
    @Before
    public void newLocalBroadcastManager() throws Exception {
        // mInstance is a private static field, reached by reflection. With it null, the next
        // LocalBroadcastManager.getInstance builds a new manager.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The backend's data (seed.json's areas, plus "sms": phone to last code). */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> backendData() {
        return (Map<String, Object>) System.getProperties().get(DATA);
    }

    /** The last SMS code the backend sent to the phone. */
    @SuppressWarnings("unchecked")
    public static String smsCode(String phone) {
        // Returns null if no code has been sent to that phone yet.
        return ((Map<String, String>) backendData().get("sms")).get(phone);
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        // This is a wall-clock deadline because the HTTP calls run on real OkHttp threads, so the
        // test has to wait for them in real time.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // The looper runs before each check so callbacks already posted are handled first.
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                // A short real sleep gives the network threads time to post their answers to the
                // looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until no request is under way, then runs the main looper once more for their answers. */
    public static void idleUntilAnswered() {
        // The count is read from the client OkHttpUtils holds when the check runs.
        idleUntil(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(getMainLooper()).idle();
    }

    /** Text of the latest toast, or null. */
    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A form POST to the backend; returns the reply. */
    public static String post(String url, Map<String, String> params) throws Exception {
        // Builds a form-encoded body: keys are written as given and values are URL-encoded as
        // UTF-8, joined with & in the map's iteration order.
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.append(form.length() == 0 ? "" : "&").append(param.getKey()).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // With output enabled, HttpURLConnection sends the request as a POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // getInputStream throws an IOException on an HTTP error status, so a failing reply fails
        // the calling test.
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(body);
        }
        return body.toString("UTF-8");
    }

    public static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // screen has no view with that id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs in through the backend's login call and keeps the login as the app does. */
    public static ResultBean loginAs(String phone, String password) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("mobile", phone);
        params.put("password", password);
        // Posted straight to the backend instead of through the login screen, so no screen or
        // looper is involved.
        String json = post(Constant.Login, params);
        ResultBean bean = new Gson().fromJson(json, ResultBean.class);
        // Error 0 means success. Any other reply fails the caller, with the raw JSON as the
        // message.
        if (bean.getError() != 0) {
            throw new AssertionError(json);
        }
        BridaRenApplication app = BridaRenApplication.getInstance();
        // Keeps the parsed reply as the in-memory login that screens read from the application.
        app.setResultBean(bean);
        JSONObject data = new JSONObject(json).getJSONObject("data");
        // Only logincode, token and user_id from the reply's data object go into the JSON saved as
        // the user state.
        JSONObject login = new JSONObject();
        login.put("logincode", data.getString("logincode"));
        login.put("token", data.getString("token"));
        login.put("user_id", data.getString("user_id"));
        SharedPreferencesUtils.getInstance().saveUserState(app, login.toString());
        return bean;
    }
}
