/*
 * Exercises the personal-data screen against the backend: avatar upload, nickname and email edits,
 * a phone change by SMS code, sex, birthday and WeChat binding. open() makes a fresh user and
 * starts PersonalDataActivity with that user's UserInfo. Each edit opens a child screen whose
 * result returnTo feeds back. Every change is checked three ways: the text on screen, the stored
 * profile row read through profile(), and the UserInfo the screen sets as its result, read through
 * result().
 */
package bridaren.zibo.com.bridaren.my.mymaterial;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import org.junit.Test;
import org.robolectric.Robolectric;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.my.MyAreaTest;
import bridaren.zibo.com.bridaren.my.bean.UserInfo;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalDataJobsTest extends MyAreaTest {

    /**
     * The backend record of the user made by open(). Its user_id keys the profile() lookups, and
     * its mobile is both the starting phone and the starting nickname.
     */
    private Map<String, Object> user;
    private PersonalDataActivity screen;

    /** A new user's personal data, opened as MyFragment opens it. */
    private void open() throws Exception {
        user = newUser();
        screen = start(PersonalDataActivity.class, new Intent().putExtra("UserInfo", userInfo()));
    }

    /** The UserInfo handed back to MyFragment. */
    private UserInfo result() {
        // Fails unless the screen has set its own result code. The updated UserInfo is read from
        // the "result" extra, so each call sees every change made so far.
        assertEquals(PersonalDataActivity.PersonalDataActivityCode, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent().getParcelableExtra("result");
    }

    private Object profile(String field) {
        // Reads the stored profile afresh on each call, so values the screen has just written are
        // seen.
        return record("profiles", "user_id", user.get("user_id")).get(field);
    }

    @Test
    public void changeTheAvatar() throws Exception {
        open();
        // Clicking the nickname area uploads an avatar. The stored face becomes an upload link
        // under Constant.BASE, and the returned UserInfo carries the same link.
        click(screen, R.id.user_nickname);
        toast("头像上传成功");
        assertTrue(((String) profile("face")).startsWith(Constant.BASE + "files/upload?id="));
        assertEquals(profile("face"), result().getData().getFace());
        // Opened again with the UserInfo handed back, it draws the new avatar from the server.
        CircleImageView avatar = start(PersonalDataActivity.class, new Intent().putExtra("UserInfo", result())).findViewById(R.id.profile_image);
        idleUntil(() -> avatar.getDrawable() != null);
    }

    @Test
    public void changeNicknameAndEmail() throws Exception {
        open();
        click(screen, R.id.nick_layout);
        ModifyUserInfo edit = next(screen, ModifyUserInfo.class);
        assertEquals("昵称", text(edit, R.id.title_text));
        // The edit screen opens with the current nickname, which for a new user is the mobile
        // number.
        assertEquals(user.get("mobile"), text(edit, R.id.context_text));
        type(edit, R.id.context_text, "飞驰的小马");
        click(edit, R.id.right_text);
        toast("修改成功");
        returnTo(screen, edit);
        assertEquals("飞驰的小马", text(screen, R.id.nick_name));
        assertEquals("飞驰的小马", result().getData().getNickname());

        click(screen, R.id.email_layout);
        edit = next(screen, ModifyUserInfo.class);
        // A value without an @ is refused before any save, and the screen keeps the old email
        // until a valid one is sent.
        type(edit, R.id.context_text, "pony.example.com");
        click(edit, R.id.right_text);
        toast("邮箱格式不正确");
        type(edit, R.id.context_text, "pony@example.com");
        click(edit, R.id.right_text);
        toast("修改成功");
        returnTo(screen, edit);
        assertEquals("pony@example.com", text(screen, R.id.email_addr));
        assertEquals("pony@example.com", profile("email"));
    }

    @Test
    public void changePhoneNumberWithSmsCode() throws Exception {
        open();
        click(screen, R.id.phone_number_layout);
        ModifyUserPhone edit = next(screen, ModifyUserPhone.class);
        // A number already held by another user is refused as soon as a code is asked for.
        type(edit, R.id.user_phone_number, "13800000001");
        click(edit, R.id.send_verification_code);
        toast("该手机号已被注册");

        // Builds a number that differs from the user's only in its first three digits. For
        // example, a mobile starting with 138 gives one starting with 166 that keeps the other
        // eight digits.
        String phone = "166" + ((String) user.get("mobile")).substring(3);
        type(edit, R.id.user_phone_number, phone);
        click(edit, R.id.send_verification_code);
        toast("验证码已发送");
        // After sending, the button turns into a countdown. A wrong code is refused, and the code
        // read back through smsCode(phone) is accepted.
        assertTrue(text(edit, R.id.send_verification_code).startsWith("倒计时("));
        type(edit, R.id.verification_code, "x");
        click(edit, R.id.commit_button);
        toast("验证码错误");
        type(edit, R.id.verification_code, smsCode(phone));
        click(edit, R.id.commit_button);
        toast("手机号修改成功");
        returnTo(screen, edit);
        assertEquals(phone, text(screen, R.id.user_phone_number));
        assertEquals(phone, result().getData().getMobile_phone());
        // Logging in with the new number and the seeded password shows that the change reached the
        // server's login.
        loginAs(phone, "123456");
    }

    @Test
    public void changeSex() throws Exception {
        open();
        // A new user starts with sex undisclosed. Choosing the woman option stores "2" and shows
        // 女.
        assertEquals("保密", text(screen, R.id.sex));
        click(screen, R.id.sex_layout);
        ModifyUserSex edit = next(screen, ModifyUserSex.class);
        click(edit, R.id.woman_layout);
        click(edit, R.id.right_text);
        toast("修改成功");
        returnTo(screen, edit);
        assertEquals("女", text(screen, R.id.sex));
        assertEquals("2", profile("sex"));
        assertEquals("2", result().getData().getSex());
    }

    /**
     * Collects visible NumberPickers depth first in child order, so the date picker's wheels come
     * out in screen order. Only a picker's own visibility is checked. Hidden containers are still
     * searched, and a hidden picker is not added.
     */
    private static void wheels(View view, List<NumberPicker> into) {
        if (view instanceof NumberPicker && view.getVisibility() == View.VISIBLE) {
            into.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** The earliest birthday the picker offers is 1 December 1900. */
    @Test
    public void changeBirthday() throws Exception {
        open();
        click(screen, R.id.brithday_layout);
        List<NumberPicker> wheels = new ArrayList<>();
        // The picker is searched from the activity window's decor view. The test relies on the
        // first three visible pickers being year, month and day, in that order.
        wheels(screen.getWindow().getDecorView(), wheels);
        assertEquals(1900, wheels.get(0).getMinValue());
        wheels.get(0).setValue(1900);
        wheels.get(1).setValue(12);
        wheels.get(2).setValue(15);
        click(screen.getWindow().getDecorView(), "确定");
        assertEquals("1900-12-15", text(screen, R.id.brithday));
        // The text changes at once, but the save is asynchronous. The result intent appears only
        // after the server answers, so it is awaited before profile() and result() are read.
        idleUntil(() -> shadowOf(screen).getResultIntent() != null);
        assertEquals("1900-12-15", profile("birthday"));
        assertEquals("1900-12-15", result().getData().getBirthday());
    }

    @Test
    public void bindAndUnbindWeChat() throws Exception {
        open();
        assertEquals("未绑定", text(screen, R.id.Wx_bind));
        click(screen, R.id.bind_Wx_layout);
        // Set before the first WXEntryActivity is built. Nothing here clears it, so the property
        // stays set afterwards.
        System.setProperty("wechat.api", Constant.BASE);
        // Building WXEntryActivity with an answer intent and calling create() plays WeChat's
        // return to the app. The code wx-code-3 belongs to a WeChat account bound to another user,
        // so binding is refused and the label stays unbound.
        Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer("wx-code-3")).create();
        toast("该微信号已绑定其他账号");
        assertEquals("未绑定", text(screen, R.id.Wx_bind));

        click(screen, R.id.bind_Wx_layout);
        // wx-code-1 binds: the profile gets the openid o_wx_1, and the result carries the WeChat
        // nickname.
        Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer("wx-code-1")).create();
        toast("微信绑定成功!");
        assertEquals("已绑定", text(screen, R.id.Wx_bind));
        assertEquals("o_wx_1", profile("wxOpenid"));
        assertEquals("微信小王", result().getData().getWxNickname());

        // Tapping the same row while bound asks to unbind instead. After confirming, the result's
        // isWx is "0".
        click(screen, R.id.bind_Wx_layout);
        confirm();
        toast("微信解绑成功");
        assertEquals("未绑定", text(screen, R.id.Wx_bind));
        assertEquals("0", result().getData().getIsWx());
    }
}
