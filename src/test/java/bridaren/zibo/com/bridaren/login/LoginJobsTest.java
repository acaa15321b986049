/*
 * Drives UserLoginActivity and ForgetPasswordActivity against the backend: a good login that
 * survives losing the in-memory login, refused logins, and a password reset by SMS code followed
 * by a login with the new password. It reuses start, type, click, toast, next, text and newUser
 * from MyAreaTest. Each test first clears the application's in-memory login, so every screen
 * starts logged out.
 */
package bridaren.zibo.com.bridaren.login;

import android.content.Intent;

import org.junit.Test;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.my.MyAreaTest;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginJobsTest extends MyAreaTest {

    private UserLoginActivity login(String phone, String password) {
        // Fills both fields and taps login, then returns the screen without waiting; callers wait
        // on isFinishing or a toast.
        UserLoginActivity screen = start(UserLoginActivity.class, new Intent());
        type(screen, R.id.user_phone_number, phone);
        type(screen, R.id.user_password, password);
        click(screen, R.id.login_button);
        return screen;
    }

    @Test
    public void logInAndStayLoggedInAfterARestart() throws Exception {
        BridaRenApplication app = BridaRenApplication.getInstance();
        app.setResultBean(null);
        UserLoginActivity screen = login("13800000001", "123456");
        idleUntil(screen::isFinishing);
        assertEquals(UserLoginActivity.LOGIN_SUCCESS, shadowOf(screen).getResultCode());
        // A successful login also hands a result intent back to the caller.
        assertNotNull(shadowOf(screen).getResultIntent());
        String token = app.getResultBean().getData().getToken();

        // A new start of the app holds no login in memory: it comes back from the preferences.
        app.setResultBean(null);
        // Equal tokens show that the login read back carries the saved token.
        assertEquals(token, app.getResultBean().getData().getToken());
    }

    @Test
    public void wrongPasswordOrEmptyFieldShowsTheServersMessage() {
        BridaRenApplication.getInstance().setResultBean(null);
        UserLoginActivity screen = login("13800000001", "wrong");
        // The bad password's message is toasted and the screen stays open.
        toast("密码错误");
        // A second screen whose phone field is empty; the message checked is the one for a missing
        // phone.
        login("", "123456");
        toast("请输入手机号");
        assertFalse(screen.isFinishing());
        // Neither refused login left a login in the application.
        assertNull(BridaRenApplication.getInstance().getResultBean());

        click(screen, R.id.back);
        // Leaving by the back view reports a cancelled login.
        assertEquals(UserLoginActivity.LOGIN_CANCEL, shadowOf(screen).getResultCode());
    }

    @Test
    public void resetThePasswordWithAnSmsCodeThenLogIn() throws Exception {
        // The reset is done for the phone of the user newUser returns.
        String phone = (String) newUser().get("mobile");
        BridaRenApplication.getInstance().setResultBean(null);
        UserLoginActivity login = start(UserLoginActivity.class, new Intent());
        click(login, R.id.forget_password);
        ForgetPasswordActivity screen = next(login, ForgetPasswordActivity.class);
        type(screen, R.id.user_phone_number, phone);
        click(screen, R.id.send_verification_code);
        toast("验证码发送成功");
        // The backend keeps the last code sent to each phone, so the test reads it from there.
        String code = smsCode(phone);
        type(screen, R.id.new_password, "abc123");
        type(screen, R.id.new_password2, "abc123");
        // Picks a six-digit code that always differs from the real one, so the wrong-code path is
        // taken.
        type(screen, R.id.verification_code, code.equals("000000") ? "111111" : "000000");
        click(screen, R.id.finish_button);
        toast("验证码错误");
        // After a refused code, the send button shows the resend label.
        assertEquals("重新获取", text(screen, R.id.send_verification_code));

        type(screen, R.id.verification_code, code);
        click(screen, R.id.finish_button);
        toast("修改成功");
        // A successful change closes the screen.
        assertTrue(screen.isFinishing());
        // Logging in with the new password shows that the reset reached the server.
        UserLoginActivity again = login(phone, "abc123");
        idleUntil(again::isFinishing);
        assertEquals(UserLoginActivity.LOGIN_SUCCESS, shadowOf(again).getResultCode());
    }
}
