/*
 * Tests the fifth main tab, MyFragment, logged out and logged in, by tapping each entry and
 * checking the class and extras of the screen it opens. openTab starts MainActivity, drains its
 * start-up intents and selects the tab. tap clicks an entry in the fragment's view and reads the
 * next intent recorded on MainActivity. Results from the login, personal-data and settings screens
 * are handed back with receiveResult, and the tab's fields are then checked against the backend
 * rows that newUser copied.
 */
package bridaren.zibo.com.bridaren.my;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import bridaren.zibo.com.bridaren.MainActivity;
import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.login.UserLoginActivity;
import bridaren.zibo.com.bridaren.main.EvaluationActivity;
import bridaren.zibo.com.bridaren.my.activation.YiKaTongActivationActivity;
import bridaren.zibo.com.bridaren.my.bankcard.MyBankCard;
import bridaren.zibo.com.bridaren.my.bean.UserInfo;
import bridaren.zibo.com.bridaren.my.helpcenter.HelpCenterActivity;
import bridaren.zibo.com.bridaren.my.membercenter.MemberCenterActivity;
import bridaren.zibo.com.bridaren.my.membercenter.RecordActivity;
import bridaren.zibo.com.bridaren.my.mycollect.MyCollectActivity;
import bridaren.zibo.com.bridaren.my.mymaterial.PersonalDataActivity;
import bridaren.zibo.com.bridaren.my.mymaterial.UserCarListActivity;
import bridaren.zibo.com.bridaren.my.orderform.OrderFormActivity;
import bridaren.zibo.com.bridaren.my.settingview.SettingActivity;
import bridaren.zibo.com.bridaren.my.subscribemaintainmanager.SubscribeMaintainManagerActivity;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MyTabJobsTest extends MyAreaTest {

    /**
     * Set by openTab; screenGoneBeforeTheUserInfo assigns main itself and never sets tab.
     */
    private MainActivity main;
    private MyFragment tab;

    /** Starts the app and selects the "my" tab (the fifth). */
    private void openTab() {
        main = start(MainActivity.class, new Intent());
        // Drains every intent started at launch, so the first intent tap reads is the entry's own.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the launch's permission request
        }
        select(4);
        // The lookup works only because MainActivity adds the fragment under its class name as the
        // tag.
        tab = (MyFragment) main.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName());
    }

    private void select(int position) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(position).select();
        idle();
    }

    private String shown(int id) {
        return text(main, id);
    }

    /** Taps the entry; returns the intent of the screen it opened, checking its class. */
    private Intent tap(int id, Class<? extends Activity> opens) {
        // A fragment's startActivity goes through its host activity, which is why the intent is
        // read from main.
        tab.getView().findViewById(id).performClick();
        idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The message is the id's resource name, so a failure says which entry opened the wrong
        // screen; when no intent was started, null is compared with the expected class.
        assertEquals(main.getResources().getResourceEntryName(id), opens.getName(),
                intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void loggedOutEntriesAskForTheLoginFirst() throws Exception {
        openTab();
        assertEquals("登录", shown(R.id.user_name));
        assertEquals(View.GONE, main.findViewById(R.id.vip_icon).getVisibility());
        // While logged out, every entry in this list asks for a login, while help center opens at
        // once.
        for (int id : new int[]{R.id.persona_layout, R.id.right_text, R.id.yikatong, R.id.bank_card, R.id.enshrine,
                R.id.member_center, R.id.subscribe, R.id.more_order, R.id.jifen_layout, R.id.yu_e_layout, R.id.pingjia}) {
            tap(id, UserLoginActivity.class);
        }
        tap(R.id.help_center, HelpCenterActivity.class);

        Intent login = tap(R.id.persona_layout, UserLoginActivity.class);
        Map<String, Object> user = newUser("profiles", "cars"); // logs in, as the login screen does
        // Result code 1201 with an empty intent is handed back as the login screen's answer, and
        // the tab then shows the new user's info.
        shadowOf(main).receiveResult(login, 1201, new Intent());
        idleUntil(() -> user.get("mobile").equals(shown(R.id.user_name)));
        // These values come from user 1's profile and car rows, which newUser copied.
        assertEquals("大众 朗逸", shown(R.id.user_describe));
        assertEquals("128.5", shown(R.id.yu_e));
        assertEquals("360", shown(R.id.jifen));
        assertEquals("200元", shown(R.id.ka_quan));
    }

    @Test
    public void loggedInEntriesOpenTheirScreens() throws Exception {
        Map<String, Object> user = newUser("profiles");
        record("profiles", "user_id", user.get("user_id")).put("salesRepID", "7");
        openTab();
        idleUntil(() -> user.get("mobile").equals(shown(R.id.user_name)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.vip_icon).getVisibility());
        // Without copied cars, the car line stays empty.
        assertEquals("", shown(R.id.user_describe));

        assertEquals(user.get("mobile"), ((UserInfo) tap(R.id.persona_layout, PersonalDataActivity.class)
                .getParcelableExtra("UserInfo")).getData().getMobile_phone());
        tap(R.id.right_text, SettingActivity.class);
        assertEquals("积分记录", tap(R.id.jifen_layout, RecordActivity.class).getStringExtra("title"));
        assertEquals(128.5, tap(R.id.yu_e_layout, YuEActivity.class).getDoubleExtra("yu_e", 0), 0.001);
        tap(R.id.member_center, MemberCenterActivity.class);
        tap(R.id.enshrine, MyCollectActivity.class);
        assertFalse(tap(R.id.subscribe, SubscribeMaintainManagerActivity.class).getBooleanExtra("isMerchant", true));
        int[] orders = {R.id.more_order, R.id.daifu, R.id.daishou, R.id.yiwancheng, R.id.tuikuan};
        // Every order entry opens the same screen, with an index of 0 to 4 in array order, so
        // more_order gives 0 and tuikuan gives 4.
        for (int index = 0; index < orders.length; index++) {
            assertEquals(index, tap(orders[index], OrderFormActivity.class).getIntExtra("index", -1));
        }
        tap(R.id.pingjia, EvaluationActivity.class);
        tap(R.id.bank_card, MyBankCard.class);
        tap(R.id.yikatong, YiKaTongActivationActivity.class);
        tap(R.id.help_center, HelpCenterActivity.class);

        // With is_vip set to 0 and the user info cleared, returning to the tab fetches the info
        // again, and member center then opens the activation screen instead.
        record("profiles", "user_id", user.get("user_id")).put("is_vip", "0");
        select(0);
        main.setUserInfo(null);
        select(4);
        idleUntil(() -> main.getUserInfo() != null);
        tap(R.id.member_center, YiKaTongActivationActivity.class);
    }

    /** A new default car chosen in the personal data shows on the tab, and in the data opened next. */
    @Test
    public void personalDataChangesShowOnTheTab() throws Exception {
        Map<String, Object> user = newUser("profiles", "cars");
        openTab();
        idleUntil(() -> "大众 朗逸".equals(shown(R.id.user_describe)));
        Intent intent = tap(R.id.persona_layout, PersonalDataActivity.class);
        PersonalDataActivity personal = start(PersonalDataActivity.class, intent);
        click(personal, R.id.car_info);
        UserCarListActivity cars = next(personal, UserCarListActivity.class);
        idleUntil(() -> row(cars.findViewById(R.id.recycler_view), "丰田 卡罗拉") != null);
        // The label changing to 默认车辆 shows that the list has applied the new default before the
        // result is passed back.
        row(cars.findViewById(R.id.recycler_view), "丰田 卡罗拉").findViewById(R.id.default_radio).performClick();
        idleUntil(() -> "默认车辆".equals(radio(cars.findViewById(R.id.recycler_view), "丰田 卡罗拉")));
        // The result travels back in two hops by hand: from the car list to personal data, then
        // from personal data to main with the intent the tab launched.
        returnTo(personal, cars);
        shadowOf(main).receiveResult(intent, shadowOf(personal).getResultCode(), shadowOf(personal).getResultIntent());
        idle();
        assertEquals("丰田 卡罗拉", shown(R.id.user_describe));

        // After switching tabs away and back, the next personal-data intent must already carry the
        // new car.
        select(0);
        select(4);
        UserInfo shownNext = tap(R.id.persona_layout, PersonalDataActivity.class).getParcelableExtra("UserInfo");
        assertEquals("丰田 卡罗拉", shownNext.getData().getCarinfo().getCar());
    }

    @Test
    public void logOutFromSettings() throws Exception {
        Map<String, Object> user = newUser("profiles");
        openTab();
        idleUntil(() -> user.get("mobile").equals(shown(R.id.user_name)));
        Intent intent = tap(R.id.right_text, SettingActivity.class);
        SettingActivity settings = start(SettingActivity.class, intent);
        click(settings, R.id.quit_login);
        confirm();
        // Settings' result after the logout is confirmed is handed to main; the tab then shows the
        // logged-out values, and main holds no user info.
        shadowOf(main).receiveResult(intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        idle();
        assertEquals("登录", shown(R.id.user_name));
        assertEquals("0", shown(R.id.yu_e));
        assertNull(main.getUserInfo());
        tap(R.id.persona_layout, UserLoginActivity.class);
    }

    /** The app's screen goes away while the user info is still on its way: its reply is dropped. */
    @Test
    public void screenGoneBeforeTheUserInfo() throws Exception {
        newUser("profiles");
        // Built directly rather than with start, which would idle. The tab is selected and its
        // transaction run, then the activity is destroyed before the second idleUntilAnswered, so
        // the reply arrives after destruction and must leave getUserInfo null.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        main = controller.get();
        idleUntilAnswered();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(4).select();
        main.getSupportFragmentManager().executePendingTransactions();
        controller.pause().stop().destroy();
        idleUntilAnswered();
        assertNull(main.getUserInfo());
    }

    /** A login taken over elsewhere (error 120120) logs the app out. */
    @Test
    public void loginTakenOverElsewhere() throws Exception {
        // The token is changed on the user's backend row after newUser has already logged in, so
        // it no longer matches the session the app holds.
        newUser("profiles").put("token", "taken-over");
        openTab();
        toast("您的账号已在别处登录请再次点击重新登录");
        // Besides the toast, the session bean must be cleared and the tab must show the login
        // label again.
        assertNull(BridaRenApplication.getInstance().getResultBean());
        assertEquals("登录", shown(R.id.user_name));
    }
}
