/*
 * Checks MainActivity's own jobs and the app's push receiver, each on a freshly built activity
 * against the backend. Covered are tab switching with the cart's login gate (the login screen's
 * result is fed back by hand), the permission grants and the location listener, the version check
 * with its download and install intent, and the first back press. The push test plays JPush's two
 * broadcasts, the notification and its opening, and watches the MediaPlayers the receiver creates.
 * The private helpers start the activity, select tabs, pick up the login screen and return its
 * result.
 */
package bridaren.zibo.com.bridaren;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.view.KeyEvent;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.activities.ActivitiesFragment;
import bridaren.zibo.com.bridaren.login.UserLoginActivity;
import bridaren.zibo.com.bridaren.main.MainFragment;
import bridaren.zibo.com.bridaren.my.MyFragment;
import bridaren.zibo.com.bridaren.shoppingcar.ShoppingCarFragment;
import bridaren.zibo.com.bridaren.store.StoreFragment;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.MyReceiver;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's jobs: tabs, location fix, version check and update, back press; the push receiver. */
public class MainJobsTest extends AppTest {

    /**
     * Robolectric's application for the current test; each test gets a new one.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity start() {
        // Built without an intent, unlike AppStartTest, which starts it from the launcher intent.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void selectTab(MainActivity activity, int position) {
        activity.tabLayout.getTabAt(position).select();
        // The chosen fragment is shown through the looper, so this waits until the new
        // currentFragment is visible before the caller checks its type.
        idleUntil(() -> activity.currentFragment.isVisible());
    }

    @Test
    public void tabsSwitchFragmentsAndTheCartWantsALogin() {
        MainActivity activity = start();
        Class<?>[] fragments = {MainFragment.class, StoreFragment.class, ActivitiesFragment.class, ShoppingCarFragment.class, MyFragment.class};
        // The order 1, 2, 4, 0 visits every tab but the cart and ends on home, so each select
        // switches away from a different fragment. The cart (3) needs a login and is checked
        // below.
        for (int position : new int[]{1, 2, 4, 0}) {
            selectTab(activity, position);
            // fragments is indexed by tab position, so this ties each tab's position to its
            // fragment type.
            assertTrue(fragments[position].isInstance(activity.currentFragment));
        }

        // Nobody logged in: the cart tab opens the login screen; leaving it goes back to home.
        activity.tabLayout.getTabAt(3).select();
        // With nobody logged in, selecting the cart does not switch the fragment; it starts the
        // login screen for a result.
        UserLoginActivity login = loginScreen(activity);
        login.findViewById(R.id.back).performClick();
        // The two activities are built separately, so the login screen's result reaches
        // MainActivity only through returnResult.
        returnResult(activity, login);
        assertEquals(0, activity.tabLayout.getSelectedTabPosition());
        assertTrue(activity.currentFragment instanceof MainFragment);

        // Logging in there opens the cart, and from then on the cart tab opens it at once.
        activity.tabLayout.getTabAt(3).select();
        login = loginScreen(activity);
        ((EditText) login.findViewById(R.id.user_phone_number)).setText("13800000001");
        ((EditText) login.findViewById(R.id.user_password)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        // The screen finishes only once the backend has accepted the login.
        idleUntil(login::isFinishing);
        returnResult(activity, login);
        assertTrue(activity.currentFragment instanceof ShoppingCarFragment);
        // Clears the starts recorded so far, so the final assertNull sees only what the last two
        // tab selects start.
        shadowOf(app).clearNextStartedActivities();
        selectTab(activity, 4);
        selectTab(activity, 3);
        assertTrue(activity.currentFragment instanceof ShoppingCarFragment);
        // Null shows that the second cart select opened no login screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private UserLoginActivity loginScreen(MainActivity activity) {
        // Takes the oldest pending start-for-result and checks that it is the login screen with
        // MainActivity's request code. The login screen is then built from that same intent.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UserLoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(MainActivity.REQUSET_LOGIN_CODE, started.requestCode);
        return Robolectric.buildActivity(UserLoginActivity.class, started.intent).setup().get();
    }

    private void returnResult(MainActivity activity, UserLoginActivity login) {
        // Passes the login screen's own result code and data to MainActivity's onActivityResult
        // under the original intent. The looper then runs, so any fragment switch the result posts
        // has taken effect.
        shadowOf(activity).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void locationFixIsStoredInTheApplication() {
        MainActivity activity = start();
        // The fix waits for the five permissions the start asks for; the user grants them.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(5, request.requestedPermissions.length);
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // new int[5] is five zeros, and 0 is PERMISSION_GRANTED, so all five are reported granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[5]);
        // A granted camera request runs cameraTask, which asks nothing more once the camera is held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // new int[1] likewise reports the camera as granted.
        activity.onRequestPermissionsResult(MainActivity.REQUEST_CAMERA_PERM, new String[]{Manifest.permission.CAMERA}, new int[1]);
        // The last request is still the start's five-permission one, which shows that cameraTask
        // asked for nothing.
        assertEquals(request.requestCode, shadowOf(activity).getLastRequestedPermission().requestCode);

        // The location service can't be had: the test hands the listener what AMap would send.
        AMapLocation failed = new AMapLocation("");
        failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        // A location carrying a non-zero error code leaves the application's location unset.
        activity.mLocationListener.onLocationChanged(failed);
        assertNull(BridaRenApplication.getInstance().getLocation());
        AMapLocation fix = new AMapLocation("gps");
        // Error code 0 marks a usable location; its coordinates are then kept in the application
        // as strings.
        fix.setErrorCode(0);
        fix.setLatitude(36.81);
        fix.setLongitude(118.05);
        activity.mLocationListener.onLocationChanged(fix);
        // The latitude 36.81 comes back as the text "36.81", with no extra digits.
        assertEquals("36.81", BridaRenApplication.getInstance().getLocation().getLatitudeStr());
        assertEquals("118.05", BridaRenApplication.getInstance().getLocation().getLongitudeStr());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        // This is the backend's live user map, so the changed version is what the app's version
        // check receives. The finally block puts the old value back even if a wait below fails.
        Map<String, Object> user = (Map<String, Object>) backendData().get("user");
        Object current = user.get("version");
        user.put("version", "2"); // newer than the installed 1.0, with fewer digits
        // A package left by an earlier update is downloaded anew, not installed.
        Files.write(new File(app.getCacheDir(), "xiaoliao.apk").toPath(), "BridaRen 1.0\n".getBytes(StandardCharsets.UTF_8));
        try {
            start();
            // Drops the starts recorded during start-up, so the later wait sees only the install
            // intent.
            shadowOf(app).clearNextStartedActivities();
            // The version check is an HTTP call, so the dialog appears only after the looper has
            // run its answer.
            idleUntil(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.update_confirm).performClick();
            // peek leaves the intent in place, so getNextStartedActivity below still returns it.
            idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        } finally {
            user.put("version", current);
        }
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is offered through a content URI from the app's FileProvider authority.
        assertEquals("bridaren.zibo.com.bridaren.FileProvider", install.getData().getAuthority());
        byte[] apk = Files.readAllBytes(new File(app.getCacheDir(), "xiaoliao.apk").toPath());
        // The file now begins with the version 2 line written by the download, so the 1.0 file
        // left in the cache was replaced and not installed.
        assertTrue(new String(apk, StandardCharsets.UTF_8).startsWith("BridaRen 2\n"));
    }

    @Test
    public void firstBackPressOnlyWarns() {
        MainActivity activity = start();
        // A second press within 2 s would call System.exit: never sent here.
        // Android hands the activity a back key no view takes (Robolectric's non-touch mode would
        // give it to the focused tab bar first).
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出", latestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pushNotificationPlaysItsSoundUntilOpened() {
        // Only MyReceiver matches the received broadcast that jpush() builds: the category and
        // package are the app's own.
        assertEquals(MyReceiver.class.getName(), app.getPackageManager().queryBroadcastReceivers(
                jpush(JPushInterface.ACTION_NOTIFICATION_RECEIVED, ""), 0).get(0).activityInfo.name);
        // Registers media for the raw song's resource URI so ShadowMediaPlayer can prepare it,
        // with a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.song),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Keeps the shadow of every MediaPlayer the receiver creates, so later checks can ask
        // whether any is still playing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        // Extras with url 3 and no myKey leave no player playing.
        Notification silent = push(1, "{\"url\":\"3\"}");
        assertTrue(players.stream().noneMatch(ShadowMediaPlayer::isReallyPlaying));
        players.forEach(player -> player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE)); // as on a device
        open(silent); // opening one that started no sound leaves the later ones their sound
        // Extras with url 5 and myKey order do start a player.
        Notification notification = push(2, "{\"url\":\"5\",\"myKey\":\"order\"}");
        assertTrue(players.stream().anyMatch(ShadowMediaPlayer::isReallyPlaying));

        // Opening the notification stops the sound; the code opens no screen.
        open(notification);
        assertTrue(players.stream().noneMatch(ShadowMediaPlayer::isReallyPlaying));
        // No activity is started by the opening.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Plays JPush: shows the notification (opening it tells the app) and tells the app it came. */
    private Notification push(int id, String extras) {
        // The content intent broadcasts the opened action back to the app. Its request code is the
        // id, so the two notifications' PendingIntents stay distinct and do not replace each
        // other.
        Notification notification = new NotificationCompat.Builder(app).setContentTitle("保养提醒").setContentText("您的爱车该保养了")
                .setSmallIcon(R.drawable.ic_launcher).setContentIntent(PendingIntent.getBroadcast(app, id,
                        jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, extras), PendingIntent.FLAG_IMMUTABLE)).build();
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
        // The received broadcast carries the same extras plus the title and the alert text.
        app.sendBroadcast(jpush(JPushInterface.ACTION_NOTIFICATION_RECEIVED, extras)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "保养提醒").putExtra(JPushInterface.EXTRA_ALERT, "您的爱车该保养了"));
        // Runs the looper so the receiver has handled the broadcast before the caller checks the
        // players.
        shadowOf(Looper.getMainLooper()).idle();
        return notification;
    }

    private void open(Notification notification) {
        try {
            // send() fires the same broadcast a tap on the notification would.
            notification.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent jpush(String action, String extras) {
        // Category and package are both set to the app's package, which is what the receiver
        // lookup above matches against.
        return new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extras);
    }
}
