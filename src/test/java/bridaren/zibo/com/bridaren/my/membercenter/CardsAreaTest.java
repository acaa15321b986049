/*
 * Shared helpers for the card-area tests. cardsUser creates a user with copies of user 1's rows,
 * and cards reaches the backend lists behind them. open, follow, started and typeCode wrap
 * starting screens, waiting for the next started activity and typing the SMS code. follow and
 * started both wait on the shadow's next started activity; started pops it with
 * getNextStartedActivity, so two checks in a row need two starts.
 */
package bridaren.zibo.com.bridaren.my.membercenter;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.my.MyAreaTest;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the tests of cards, bank cards, the member centre, help, favourites and the balance. */
public abstract class CardsAreaTest extends MyAreaTest {

    /**
     * The phone number the tests use for the existing account, both to log in and to bind cards.
     */
    public static final String USER1 = "13800000001";

    /** A new logged-in user with copies of user 1's rows of the backend's "cards" lists named. */
    public static Map<String, Object> cardsUser(String... lists) throws Exception {
        Map<String, Object> user = newUser();
        for (String name : lists) {
            // Loops over a copy because copies are added to the same list; looping over the list
            // itself while adding would throw ConcurrentModificationException.
            for (Map<String, Object> row : new ArrayList<>(cards(name))) {
                // Only rows whose user_id is the string "1" are copied; a numeric 1 would not
                // match.
                if ("1".equals(row.get("user_id"))) {
                    // Each copy is a new LinkedHashMap, so giving it the new user's id leaves user
                    // 1's row unchanged and keeps the key order.
                    Map<String, Object> copy = new LinkedHashMap<>(row);
                    copy.put("user_id", user.get("user_id"));
                    cards(name).add(copy);
                }
            }
        }
        return user;
    }

    /** The backend's list "cards".name. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> cards(String name) {
        // Without a "cards" entry this throws NullPointerException; an unknown list name returns
        // null.
        return (List<Map<String, Object>>) ((Map<String, Object>) backendData().get("cards")).get(name);
    }

    public static <T extends Activity> T open(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Waits until the activity starts another, then starts that one (checking its class). */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    /** Waits until the activity starts another and returns its intent, checking its class. */
    public static Intent started(Activity from, Class<?> type) {
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Compares full class names, so a same-named class in another package fails; an intent
        // without a component would throw here.
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
        }
        return intent;
    }

    /** Types the SMS code the backend sent last to the phone into the field. */
    public static void typeCode(Activity activity, int id, String phone) {
        // The code is read twice: once to wait for it and once to type it.
        idleUntil(() -> smsCode(phone) != null);
        type(activity, id, smsCode(phone));
    }
}
