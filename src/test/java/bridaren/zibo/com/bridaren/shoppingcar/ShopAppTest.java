/*
 * Gives the shop, cart and order tests their screen steps and their access to the backend's data.
 * The screen steps start activities through Robolectric and follow the intents they queue. They
 * pass results back, tap views and then idle the main looper, and find views by text or class. The
 * data steps read and append rows of the nested lists that backendData() holds, locking while they
 * do. newShopper() must run before a screen opens, because it makes the user, their cart lines,
 * addresses and orders, and logs the app in. Rows are plain maps keyed by the backend's field
 * names.
 */
package bridaren.zibo.com.bridaren.shoppingcar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.AppTest;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps shared by the shop, cart and order tests. Each test works as a user of its own, made by
 * newShopper() in the backend's data, so tests don't see each other's carts and orders.
 */
public abstract class ShopAppTest extends AppTest {

    /**
     * setClass overrides whatever component the intent carried, so a queued intent from started()
     * can be reused as is. setup() runs the activity through create, start and resume before
     * returning it.
     */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** The intent of the activity that from started last, checked to be of the class. */
    public static Intent started(Activity from, Class<?> type) {
        // This takes the intent off the activity's queue, so each started intent can be followed
        // only once. Use peekNextStartedActivity to look without taking.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the activity that from started last, after checking its class. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        return start(type, started(from, type));
    }

    /** Hands the finished child's result back to from, which started it. */
    public static void back(Activity from, Activity child) {
        // Passing the child's own intent lets Robolectric match the result to the request the
        // parent made when it started the child. The parent's onActivityResult then receives the
        // child's result code and data.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idleUntil(() -> true);
    }

    public static void tap(View view) {
        view.performClick();
        // The condition is true at once. The call is made only for the idling idleUntil does, so
        // the click's posted work runs before the next step.
        idleUntil(() -> true);
    }

    /** Waits for the toast, then forgets the toasts shown so far. */
    public static void waitToast(String text) {
        idleUntil(() -> text.equals(latestToast()));
        // Clearing the toasts means a later wait for the same text needs a new toast and cannot
        // match this one.
        ShadowToast.reset();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row view of a list at the position, after a layout pass. */
    public static View row(RecyclerView list, int position) {
        // The list is given a fixed 480 × 8000 size and laid out so that view holders exist.
        // findViewHolderForAdapterPosition gives null for a position that got no row in this
        // layout.
        list.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(8000, EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static int count(RecyclerView list) {
        // Before the adapter is set this reads 0, so waits like count(list) == 3 keep waiting
        // instead of failing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The first view under root showing exactly this text, or null. */
    public static View withText(View root, String text) {
        // This searches depth first, parent before children, and returns the first exact match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Turns the open one-wheel picker of the activity to the index and presses "确定". */
    public static void pick(Activity activity, int index) {
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> withText(root, "确定") != null);
        // The first NumberPicker found under the window is the one turned. setValue takes the
        // wheel's value, which for these pickers is used as the index.
        NumberPicker wheel = (NumberPicker) find(root, NumberPicker.class);
        wheel.setValue(index);
        tap(withText(root, "确定"));
    }

    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Checks the message of the open alert dialog and presses its positive button. */
    public static void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    // ---- the backend's data ----------------------------------------------------------------

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> data(String area, String list) {
        // Each area of backendData() maps list names to lists of row maps. Both casts are
        // unchecked.
        return (List<Map<String, Object>>) ((Map<String, Object>) backendData().get(area)).get(list);
    }

    /** Items of the list area.name that belong to the user. */
    public static List<Map<String, Object>> of(String area, String list, String userId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        // The list stays locked while it is walked. user_id goes through String.valueOf, so an id
        // stored as a number or as text both match.
        synchronized (data(area, list)) {
            for (Map<String, Object> row : data(area, list)) {
                if (userId.equals(String.valueOf(row.get("user_id")))) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** Adds a row to the backend's list area.name. */
    public static void add(String area, String list, Object... fields) {
        Map<String, Object> row = new LinkedHashMap<>();
        // Fields alternate name, value. An odd count runs past the end of the array.
        for (int i = 0; i < fields.length; i += 2) {
            row.put((String) fields[i], fields[i + 1]);
        }
        synchronized (backendData().get(area)) {
            data(area, list).add(row);
        }
    }

    /**
     * Makes a new user (password 123456) with the cart lines given as goods id and count pairs,
     * two addresses (the first one the default) and copies of the seed's orders of user 1, and
     * logs the app in as that user. Answers the user's id.
     */
    public static String newShopper(int... cart) throws Exception {
        String id;
        String phone;
        synchronized (data("user", "users")) {
            // The new id is one more than the highest user_id stored. With users 1 to 5 the id is
            // "6" and the phone "17700000006". The lock keeps two callers from taking the same id.
            long max = 0;
            for (Map<String, Object> user : data("user", "users")) {
                max = Math.max(max, Long.parseLong(String.valueOf(user.get("user_id"))));
            }
            id = String.valueOf(max + 1);
            phone = "177" + String.format("%08d", max + 1);
            add("user", "users", "user_id", id, "mobile", phone, "password", "123456");
        }
        for (int i = 0; i < cart.length; i += 2) {
            // Counts are stored as long, which is why the tests compare goodsCnt with values like
            // 3L.
            add("shop", "carts", "user_id", id, "goods_id", String.valueOf(cart[i]), "goodsCnt", (long) cart[i + 1]);
        }
        // Address ids are "90" + id + "1" or "2", so for user 6 they are "9061" and "9062". Only
        // the first is flagged as the default.
        add("my", "addresses", "address_id", "90" + id + "1", "user_id", id, "consignee", "张三", "mobile", phone,
                "city_address", "山东省淄博市张店区", "address", "人民路1号", "defaults", "1");
        add("my", "addresses", "address_id", "90" + id + "2", "user_id", id, "consignee", "张三", "mobile", phone,
                "city_address", "山东省济南市历下区", "address", "泉城路2号", "defaults", "0");
        synchronized (backendData().get("shop")) {
            List<Map<String, Object>> orders = data("shop", "orders");
            // The loop runs over a snapshot because it appends to the same list it reads. Order
            // ids from user 1 up to 8 are copied, with the new id being user id + "0" + old id, so
            // order 3 becomes "603" for user 6.
            for (Map<String, Object> order : new ArrayList<>(orders)) {
                if ("1".equals(order.get("user_id")) && Long.parseLong(String.valueOf(order.get("order_id"))) <= 8) {
                    Map<String, Object> copy = new LinkedHashMap<>(order);
                    copy.put("order_id", id + "0" + order.get("order_id"));
                    copy.put("user_id", id);
                    orders.add(copy);
                }
            }
        }
        loginAs(phone, "123456");
        return id;
    }

    /** The backend's order with this id. */
    public static Map<String, Object> order(String orderId) {
        // The order ids are compared as strings. If none matches, the test fails instead of
        // returning null.
        for (Map<String, Object> order : data("shop", "orders")) {
            if (orderId.equals(order.get("order_id"))) {
                return order;
            }
        }
        throw new AssertionError("no order " + orderId);
    }
}
