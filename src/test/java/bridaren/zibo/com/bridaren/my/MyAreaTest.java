/*
 * Shared helpers for the "my" area tests. Some edit the backend data map directly: they create
 * users, copy rows and look up records. userInfo fetches the logged-in user's info by posting the
 * session to the user-info endpoint. start builds and idles an activity. Because Robolectric only
 * records started activities and results, next and returnTo pass them between activities by hand.
 * click, withText, row and contains find views by id or by visible text, and weChatAnswer builds
 * the intent the WeChat app hands back.
 */
package bridaren.zibo.com.bridaren.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.AppTest;
import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.my.bean.UserInfo;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.Constant;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the "my" area's tests. */
public abstract class MyAreaTest extends AppTest {

    /** A new user of the backend (password 123456), logged in, with copies of user 1's items of the "my" lists named. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> newUser(String... copies) throws Exception {
        // The users list is edited in place, so the added user is part of the backend data from
        // here on.
        List<Map<String, Object>> users = (List<Map<String, Object>>) ((Map<String, Object>) backendData().get("user")).get("users");
        Map<String, Object> user = new LinkedHashMap<>();
        // The id is one more than the largest user_id, and the mobile is 177 followed by that id
        // padded to eight digits; for example, id 42 gives 17700000042.
        String id = nextId(users, "user_id");
        user.put("user_id", id);
        user.put("mobile", String.format("177%08d", Long.parseLong(id)));
        user.put("password", "123456");
        users.add(user);
        for (String name : copies) {
            List<Map<String, Object>> rows = (List<Map<String, Object>>) ((Map<String, Object>) backendData().get("my")).get(name);
            // Only cars and addresses rows get a fresh id of their own; rows of other lists, such
            // as profiles, change only their user_id.
            String idField = name.equals("cars") ? "car_id" : name.equals("addresses") ? "address_id" : null;
            // Iterates over a copy because copies are appended to rows inside the loop, and
            // appending to a list while iterating it directly could throw.
            for (Map<String, Object> row : new ArrayList<>(rows)) {
                // Only user 1's rows are copied, keeping every field except user_id and the id
                // field.
                if ("1".equals(row.get("user_id"))) {
                    Map<String, Object> copy = new LinkedHashMap<>(row);
                    copy.put("user_id", id);
                    if (idField != null) {
                        // nextId also sees the copies added earlier in this loop, so several
                        // copied cars get consecutive ids.
                        copy.put(idField, nextId(rows, idField));
                    }
                    rows.add(copy);
                }
            }
        }
        // Logging in with the new mobile makes the returned user the current session as well.
        loginAs((String) user.get("mobile"), "123456");
        return user;
    }

    private static String nextId(List<Map<String, Object>> rows, String field) {
        // Every row needs a numeric value in the field: a missing value becomes "null" and makes
        // parseLong throw. An empty list gives 1.
        long max = 0;
        for (Map<String, Object> row : rows) {
            max = Math.max(max, Long.parseLong(String.valueOf(row.get(field))));
        }
        return String.valueOf(max + 1);
    }

    /** The backend's record of the list area "my".name whose field equals value. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> record(String name, String field, Object value) {
        for (Map<String, Object> row : (List<Map<String, Object>>) ((Map<String, Object>) backendData().get("my")).get(name)) {
            // Compares string forms, so 7 matches "7". The first matching row is returned, and
            // null means there was none. The returned row is the map held in the list, so put on
            // it changes the backend data.
            if (String.valueOf(value).equals(String.valueOf(row.get(field)))) {
                return row;
            }
        }
        return null;
    }

    /** The logged-in user's UserInfo, as MyFragment fetches it. */
    public static UserInfo userInfo() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        // Posts the current session's token and logincode; with no login, getResultBean() is null
        // and this throws a NullPointerException.
        params.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
        params.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
        return new Gson().fromJson(post(Constant.UserInfo, params), UserInfo.class);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume; idle then lets queued work
        // and replies finish before the test touches the activity.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity the given one started last (with that intent). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be followed only once. A different class, or no intent at all, fails with the intent in
        // the message.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
        }
        return start(type, intent);
    }

    /** Hands the result the finished activity set to the activity that started it. */
    public static void returnTo(Activity caller, Activity finished) {
        // Takes the caller's next for-result intent and delivers the finished activity's result
        // code and intent against it, as the framework would on finish.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    public static void idle() {
        // Reuses idleUntil with a condition that already holds.
        idleUntil(() -> true);
    }

    /** Clicks the view with this id, then idles. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Clicks the view showing this text in the root, then idles. */
    public static void click(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
        idle();
    }

    /** Presses "确定" of the dialog shown last. */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Searches the whole window of the most recently shown dialog for a visible 确定, so that
        // dialog must be the one to confirm.
        click(dialog.getWindow().getDecorView(), "确定");
    }

    public static View withText(View root, String text) {
        // Matches the whole text, and only on views actually shown; the search is depth-first, so
        // the first match in child order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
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

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Runs the looper until the toast shows the text. */
    public static void toast(String text) {
        idleUntil(() -> text.equals(latestToast()));
    }

    /** The row of the list showing the text (or a text containing it). */
    public static View row(RecyclerView list, String text) {
        // Only the RecyclerView's current child views are searched, so a row not laid out is not
        // found and null is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    public static boolean contains(View view, String text) {
        if (view instanceof TextView) {
            // Unlike withText, this is a substring test that ignores visibility, so text 20.5 also
            // matches a row showing -20.5.
            return ((TextView) view).getText().toString().contains(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String radio(RecyclerView list, String text) {
        // Throws a NullPointerException when no row contains the text.
        return ((TextView) row(list, text).findViewById(R.id.default_radio)).getText().toString();
    }

    /** Plays WeChat: the answer it hands the app's WXEntryActivity when the user agrees to sign in. */
    public static Intent weChatAnswer(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The content, SDK version and package are held in locals because each goes into its own
        // extra and all three are also passed to the call that fills the last extra.
        String content = "weixin://sendresp", weChat = "com.tencent.mm";
        int sdk = 0x27000D00;
        return new Intent().putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", weChat)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, weChat));
    }
}
