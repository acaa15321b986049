package bridaren.zibo.com.bridaren.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.AppTest;
import bridaren.zibo.com.bridaren.bean.ResultBean;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the tests of the stores tab, the car-service bookings and booking management. */
public abstract class StoreAppTest extends AppTest {

    public static final String CUSTOMER = "13800000001";
    public static final String MERCHANT = "13900000002";

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Starts the activity that from started last, after checking its class. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        return start(type, started(from, type));
    }

    /** The intent of the activity that from started last, checked to be of the class. */
    public static Intent started(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Hands the finished child's result back to from, which started it. */
    public static void back(Activity from, Activity child) {
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idleUntil(() -> true);
    }

    public static void tap(View view) {
        view.performClick();
        idleUntil(() -> true);
    }

    /** Waits for the toast, then forgets the toasts shown so far. */
    public static void waitToast(String text) {
        idleUntil(() -> text.equals(latestToast()));
        ShadowToast.reset();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view under root showing exactly this text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row views of a list, after a layout pass. */
    public static View row(RecyclerView list, int position) {
        list.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(4000, EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of the list that shows this text. */
    public static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < count(list); i++) {
            if (withText(row(list, i), text) != null) {
                return row(list, i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Turns the open picker of the activity to the index (when given) and presses "确定". */
    public static void pick(Activity activity, int index) {
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> withText(root, "确定") != null);
        if (index >= 0) {
            viewOf(root, NumberPicker.class).setValue(index);
        }
        tap(withText(root, "确定"));
    }

    /** The first view of the class under root, or null. */
    public static <T extends View> T viewOf(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = viewOf(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Checks the message of the open alert dialog and presses its "确定". */
    public static void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** "token=..&logincode=.." of the app's login. */
    public static String me() {
        ResultBean.DataBean login = BridaRenApplication.getInstance().getResultBean().getData();
        return "token=" + login.getToken() + "&logincode=" + login.getLogincode();
    }

    /** "token=..&logincode=.." of a new login of the user (which ends the user's earlier login). */
    public static String session(String phone) throws Exception {
        JSONObject data = new JSONObject(post(bridaren.zibo.com.bridaren.utils.Constant.Login, "mobile=" + phone
                + "&password=" + (CUSTOMER.equals(phone) ? "123456" : "654321"))).getJSONObject("data");
        return "token=" + data.getString("token") + "&logincode=" + data.getString("logincode");
    }

    /** Posts the form to the backend; the reply must have error 0. */
    public static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        StringBuilder encoded = new StringBuilder();
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            encoded.append(encoded.length() == 0 ? "" : "&").append(kv[0]).append('=').append(URLEncoder.encode(kv[1], "UTF-8"));
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(encoded.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(body);
        }
        String json = body.toString("UTF-8");
        assertEquals(json, 0, new JSONObject(json).getInt("error"));
        return json;
    }

    /** Deletes the app user's car with this plate (after "鲁"), which a test added. */
    @SuppressWarnings("unchecked")
    public static void dropCar(String plate) throws Exception {
        for (Map<String, Object> car : (List<Map<String, Object>>) ((Map<String, Object>) backendData().get("my")).get("cars")) {
            if (plate.equals(car.get("chepaihao"))) {
                post(bridaren.zibo.com.bridaren.utils.Constant.Deletecar, me() + "&car_id=" + car.get("car_id"));
                return;
            }
        }
    }

    /** The backend's booking with this id. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> booking(String id) {
        for (Map<String, Object> booking : (List<Map<String, Object>>) ((Map<String, Object>) backendData().get("stores")).get("bookings")) {
            if (id.equals(booking.get("id"))) {
                return booking;
            }
        }
        return null;
    }

    /** The backend's newest booking. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> lastBooking() {
        List<Map<String, Object>> bookings = (List<Map<String, Object>>) ((Map<String, Object>) backendData().get("stores")).get("bookings");
        return bookings.get(bookings.size() - 1);
    }
}
