/*
 * Starts the app the way a launcher would and checks what its first screen shows. It confirms that
 * the manifest's Application class is in use and that the package's launch intent resolves to
 * MainActivity. It then builds that activity with the same intent, reads its five tab labels and
 * waits until the home fragment shows every hot-ad group name held in the backend's data.
 * visibleTexts does the recursive view scan behind both the wait and the printed summary.
 */
package bridaren.zibo.com.bridaren;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.main.MainFragment;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start (README: mvn test -Dtest=AppStartTest): the backend replacement (AppTest), then the app
 * as Android starts it, the manifest's Application and then its launcher activity, and what the
 * first screen shows, printed.
 */
public class AppStartTest extends AppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void appStartsOnTheHomeTab() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BridaRenApplication);
        // The package manager resolves the launch intent from the manifest's launcher entry, so
        // changing the launcher activity there fails the next assertion.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() drives the activity through create, start and resume with the launcher intent.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
            tabs.add(String.valueOf(activity.tabLayout.getTabAt(i).getText()));
        }
        assertEquals(Arrays.asList("首页", "门店", "活动", "购物车", "我的"), tabs);
        assertTrue(activity.currentFragment instanceof MainFragment);
        // The home tab fills from the backend; its last part names the three groups of hot ads.
        List<String> groups = new ArrayList<>();
        // The names come from the backend's live data map, the same objects the server answers
        // from, so the expected list follows any change to that data.
        for (Map<String, Object> group : (List<Map<String, Object>>) ((Map<String, Object>) backendData().get("home")).get("hot")) {
            groups.add((String) group.get("name"));
        }
        View home = activity.currentFragment.getView();
        // The home data arrives from HTTP calls on other threads, so the main looper has to run
        // until it shows. A new list is built on each check so partial scans do not pile up.
        idleUntil(() -> visibleTexts(home, new ArrayList<>()).containsAll(groups));

        System.out.println("Tabs: " + String.join(" | ", tabs));
        System.out.println("Home tab: " + String.join(" | ", visibleTexts(home, new ArrayList<>())));
    }

    /** The texts of the shown TextViews under view, in layout order. */
    static List<String> visibleTexts(View view, List<String> texts) {
        // A TextView with text is recorded and its children are not scanned; Buttons and EditTexts
        // count, being TextViews. isShown also checks ancestors, so texts under a hidden group are
        // skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            // Children are visited depth-first in index order, which gives layout order. The one
            // list is filled throughout and returned to the top caller.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }
}
