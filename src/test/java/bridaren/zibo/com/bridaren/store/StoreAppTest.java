/*
 * Adds the steps used by the store, booking and booking management tests on top of ShopAppTest's
 * screen steps. These steps find rows and views by text or class and press the "确定" of an open
 * picker. They also talk to the backend directly: they log in as a user, post forms, and check
 * that each reply's error is 0. Backend lookups read the stores.bookings and my.cars lists, and
 * dropCar() removes a car a test added through the same delete call the app uses.
 */
package bridaren.zibo.com.bridaren.store;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.bean.ResultBean;
import bridaren.zibo.com.bridaren.shoppingcar.ShopAppTest;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.Constant;

import static org.junit.Assert.assertEquals;

/**
 * Steps of the tests of the stores tab, the car-service bookings and booking management (the
 * screen steps are ShopAppTest's). Tests add their own cars and bookings, and drop the cars.
 */
public abstract class StoreAppTest extends ShopAppTest {

    public static final String CUSTOMER = "13800000001";
    public static final String MERCHANT = "13900000002";

    /** The row of the list that shows this text. */
    public static View rowWith(RecyclerView list, String text) {
        // Every row is laid out again by row() on each pass, so each row exists when it is
        // searched.
        for (int i = 0; i < count(list); i++) {
            if (withText(row(list, i), text) != null) {
                return row(list, i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Presses "确定" of the open picker of the activity, as it is turned. */
    public static void pickAsShown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> withText(root, "确定") != null);
        tap(withText(root, "确定"));
    }

    /** The first view of the class under root, or null. */
    public static <T extends View> T viewOf(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = viewOf(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** "token=..&logincode=.." of the app's login. */
    public static String me() {
        ResultBean.DataBean login = BridaRenApplication.getInstance().getResultBean().getData();
        return "token=" + login.getToken() + "&logincode=" + login.getLogincode();
    }

    /** "token=..&logincode=.." of a new login of the user (which ends the user's earlier login). */
    public static String session(String phone) throws Exception {
        // CUSTOMER logs in with 123456 and any other phone with 654321. post() has already checked
        // that error is 0 before "data" is read.
        JSONObject data = new JSONObject(post(Constant.Login, "mobile=" + phone
                + "&password=" + (CUSTOMER.equals(phone) ? "123456" : "654321"))).getJSONObject("data");
        return "token=" + data.getString("token") + "&logincode=" + data.getString("logincode");
    }

    /** Posts the form (values not yet encoded) to the backend; the reply must have error 0. */
    public static String post(String url, String form) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        // Each pair is split at its first "=" only, so a value containing "=" stays whole. A pair
        // without "=" has no value and makes the lookup run past the end.
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv[1]);
        }
        String json = post(url, params);
        // The whole reply is the failure message, so a rejected call shows what the backend said.
        assertEquals(json, 0, new JSONObject(json).getInt("error"));
        return json;
    }

    /** Deletes the app user's car with this plate (after "鲁"), which a test added. */
    public static void dropCar(String plate) throws Exception {
        // Only the first car whose "chepaihao" matches is deleted, using the app's current login.
        // With no match nothing is posted.
        for (Map<String, Object> car : data("my", "cars")) {
            if (plate.equals(car.get("chepaihao"))) {
                post(Constant.Deletecar, me() + "&car_id=" + car.get("car_id"));
                return;
            }
        }
    }

    /** The backend's booking with this id. */
    public static Map<String, Object> booking(String id) {
        for (Map<String, Object> booking : data("stores", "bookings")) {
            if (id.equals(booking.get("id"))) {
                return booking;
            }
        }
        return null;
    }

    /** The backend's newest booking. */
    public static Map<String, Object> lastBooking() {
        List<Map<String, Object>> bookings = data("stores", "bookings");
        // The newest booking is taken as the last row appended. An empty list makes the get run
        // past the end.
        return bookings.get(bookings.size() - 1);
    }
}
