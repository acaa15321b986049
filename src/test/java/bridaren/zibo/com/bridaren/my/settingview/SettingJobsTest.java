/*
 * Drives the settings screen and the screens it opens: reminder lead time, update check, log out,
 * password change, a feedback message, and the address book with its region picker. settings()
 * starts SettingActivity with the current user's UserInfo, and the address tests reach
 * UserAddressListActivity through it via addresses(). Each test checks the visible outcome,
 * usually a toast. Where something is saved, it also checks the backend record or the result the
 * screen hands back.
 */
package bridaren.zibo.com.bridaren.my.settingview;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.my.MyAreaTest;
import bridaren.zibo.com.bridaren.my.bean.UserInfo;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.SharedPreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingJobsTest extends MyAreaTest {

    private SettingActivity settings() throws Exception {
        // The extra key is "userInfo" in lower camel case, unlike the "UserInfo" key the
        // personal-data screen is started with.
        return start(SettingActivity.class, new Intent().putExtra("userInfo", userInfo()));
    }

    @Test
    public void reminderLeadTimeAndSwitch() throws Exception {
        Map<String, Object> user = newUser();
        SettingActivity settings = settings();
        // With no reminder chosen, the row shows a prompt to pick a time first.
        assertEquals("请先选择时间", text(settings, R.id.expire_time));

        click(settings, R.id.insurance_expire);
        // The lead times are offered in the latest dialog. Picking one month ahead saves remind
        // "2", turns the switch on, and sets result code 201 with the updated UserInfo.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提前一个月");
        toast("状态修改成功");
        assertEquals("提前一个月", text(settings, R.id.expire_time));
        assertTrue(((Switch) settings.findViewById(R.id.switch1)).isChecked());
        assertEquals("2", record("profiles", "user_id", user.get("user_id")).get("remind"));
        UserInfo result = shadowOf(settings).getResultIntent().getParcelableExtra("userInfo");
        assertEquals(201, shadowOf(settings).getResultCode());
        assertEquals("2", result.getData().getRemind());

        // Turning the switch off saves remind "0" asynchronously, so the stored value is awaited.
        // The row then goes back to the prompt.
        click(settings, R.id.switch1);
        idleUntil(() -> "0".equals(record("profiles", "user_id", user.get("user_id")).get("remind")));
        assertEquals("请先选择时间", text(settings, R.id.expire_time));
    }

    @Test
    public void checkForUpdateThenAboutUs() throws Exception {
        newUser();
        SettingActivity settings = settings();
        // The backend's user data is changed in place, so the finally block puts version 1.0 back
        // even when an assertion fails.
        Map<String, Object> server = (Map<String, Object>) backendData().get("user");
        server.put("version", "0.9.1"); // installed: 1.0
        try {
            // 0.9.1 is below the installed 1.0, so the check reports the latest version. 2 is
            // above it, so a dialog with an update-now button appears and is awaited.
            click(settings, R.id.check_version);
            toast("已是最新版本");
            server.put("version", "2");
            click(settings, R.id.check_version);
            idleUntil(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新") != null);
        } finally {
            server.put("version", "1.0");
        }

        // The about screen shows the app name followed by the installed version.
        click(settings, R.id.follow_us);
        AboutUsActivity about = next(settings, AboutUsActivity.class);
        assertEquals("关于我们", text(about, R.id.title_text));
        assertEquals("BridaRen V1.0", text(about, R.id.version_text));
    }

    @Test
    public void logOutLastsBeyondARestart() throws Exception {
        newUser();
        SettingActivity settings = settings();
        // Saved first, so there is a stored user for logging out to remove.
        SharedPreferencesUtils.getInstance().saveUserInfo(settings, userInfo()); // as MyFragment keeps it
        click(settings, R.id.quit_login);
        confirm();
        // Logging out clears the stored user, sets the screen's own result code and finishes the
        // screen.
        assertNull(SharedPreferencesUtils.getInstance().getUserInfo(settings));
        assertEquals(SettingActivity.SettingActivityResultCode, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
        // Clearing the in-memory result bean leaves only what was persisted. The stored user state
        // then reads as empty, so a restart would begin logged out.
        BridaRenApplication.getInstance().setResultBean(null); // what a restart starts from
        assertNull(BridaRenApplication.getInstance().getResultBean());
        assertEquals("", SharedPreferencesUtils.getInstance().getUserState(settings));
    }

    @Test
    public void changePassword() throws Exception {
        String phone = (String) newUser().get("mobile");
        SettingActivity settings = settings();
        click(settings, R.id.password_manage);
        SettingUserPassward screen = next(settings, SettingUserPassward.class);
        // The seeded password is 123456, so 000000 fails the old-password check. Next, a
        // mismatched repeat is refused. Only a matching pair together with the right old password
        // succeeds.
        type(screen, R.id.yuan_mima, "000000");
        type(screen, R.id.xin_miam, "abc12345");
        type(screen, R.id.zaici_xin_mima, "abc12345");
        click(screen, R.id.commit_button);
        toast("原密码错误");
        type(screen, R.id.yuan_mima, "123456");
        type(screen, R.id.zaici_xin_mima, "abc1234");
        click(screen, R.id.commit_button);
        toast("两次输入的密码不一致");
        type(screen, R.id.zaici_xin_mima, "abc12345");
        click(screen, R.id.commit_button);
        toast("密码修改成功");
        assertTrue(screen.isFinishing());
        // Logging in with the new password shows that the change reached the server.
        loginAs(phone, "abc12345");
    }

    @Test
    public void leaveAMessage() throws Exception {
        Map<String, Object> user = newUser();
        SettingActivity settings = settings();
        click(settings, R.id.leave_words);
        MyLeaveMessage screen = next(settings, MyLeaveMessage.class);
        // The complaint option is stored as msg_type "1". A title without content is refused
        // before anything is sent.
        click(screen, R.id.complain);
        type(screen, R.id.msgTitle, "洗车排队太久");
        click(screen, R.id.right_text);
        toast("请输入留言内容");
        type(screen, R.id.user_suggest, "周末等了一个小时。");
        click(screen, R.id.right_text);
        toast("您的留言已经提交");
        // The record is found by its title and must belong to the user who sent it.
        Map<String, Object> message = record("feedback", "msg_title", "洗车排队太久");
        assertEquals("1", message.get("msg_type"));
        assertEquals(user.get("user_id"), message.get("user_id"));
    }

    /**
     * Waits until the list has at least one row, so callers must seed the user with addresses
     * first.
     */
    private UserAddressListActivity addresses() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.address_manage);
        UserAddressListActivity list = next(settings, UserAddressListActivity.class);
        idleUntil(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildCount() > 0);
        return list;
    }

    @Test
    public void addressListSetDefaultAndDelete() throws Exception {
        newUser("addresses");
        UserAddressListActivity screen = addresses();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The seeded pair is one default address and one other, told apart by the label on each
        // row's default control.
        assertEquals(2, list.getChildCount());
        assertEquals("默认地址", radio(list, "华光路100号"));
        assertEquals("设为默认地址", radio(list, "泉城路8号"));

        row(list, "泉城路8号").findViewById(R.id.default_radio).performClick();
        idleUntil(() -> "默认地址".equals(radio(list, "泉城路8号")));
        assertEquals("设为默认地址", radio(list, "华光路100号"));

        // Deleting the old default asks for confirmation. Afterwards one row is left, matched by
        // its full address with province, city and district in front.
        row(list, "华光路100号").findViewById(R.id.delete_).performClick();
        idle();
        confirm();
        idleUntil(() -> list.getChildCount() == 1);
        assertNotNull(row(list, "山东省济南市历下区泉城路8号"));
    }

    /** Picks a region in the picker's list. */
    private static void pick(ListView regions, String name) {
        // Each level of regions loads only after the previous pick, so the name is awaited before
        // clicking. Matching is by contained text, and the first hit is taken.
        idleUntil(() -> shadowOf(regions).findIndexOfItemContainingText(name) >= 0);
        shadowOf(regions).clickFirstItemContainingText(name);
        // Lets the click's effect, either the next level or the picker closing, run before the
        // next call.
        idle();
    }

    @Test
    public void addAddressWithRegionPicker() throws Exception {
        newUser("addresses");
        UserAddressListActivity screen = addresses();
        click(screen, R.id.add_address);
        ModifyUserAddressActivity form = next(screen, ModifyUserAddressActivity.class);
        // With only the phone filled in, the missing receiver name is refused first.
        type(form, R.id.phone_number, "13511112222");
        click(form, R.id.right_text);
        toast("请输入收货人");

        type(form, R.id.name, "赵六");
        click(form, R.id.address_area);
        // The picker is a dialog fragment held by the form. Its one list shows province, city and
        // district in turn.
        ListView regions = form.areaWidgetDialogFragment.getView().findViewById(R.id.listView);
        pick(regions, "山东省");
        pick(regions, "济南市");
        pick(regions, "历下区");
        // After the district is picked, the picker closes itself and the joined names fill the
        // region line.
        idleUntil(() -> "山东省济南市历下区".equals(text(form, R.id.province_city)));
        assertFalse(form.areaWidgetDialogFragment.isVisible());
        type(form, R.id.detail_address, "经十路9号");
        click(form, R.id.right_text);
        toast("操作成功");
        // On success the form sets its own result code, which returnTo hands to the list. The new
        // address is added without becoming the default.
        assertEquals(ModifyUserAddressActivity.ModifyUserAddressResult, shadowOf(form).getResultCode());

        returnTo(screen, form);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getChildCount() == 3);
        assertEquals("设为默认地址", radio(list, "山东省济南市历下区经十路9号"));
    }

    @Test
    public void editingTheDefaultAddressKeepsItDefault() throws Exception {
        newUser("addresses");
        UserAddressListActivity screen = addresses();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        row(list, "华光路100号").findViewById(R.id.compile_).performClick();
        ModifyUserAddressActivity form = next(screen, ModifyUserAddressActivity.class);
        // Editing prefills the region and turns the default switch on for the default address.
        // After saving with a changed street, the address stays the default.
        assertEquals("山东省淄博市张店区", text(form, R.id.province_city));
        assertTrue(((Switch) form.findViewById(R.id.switch1)).isChecked());
        type(form, R.id.detail_address, "华光路101号");
        click(form, R.id.right_text);
        toast("操作成功");

        returnTo(screen, form);
        idleUntil(() -> row(list, "华光路101号") != null);
        assertEquals("默认地址", radio(list, "华光路101号"));
    }
}
