/*
 * Robolectric tests drive the card activation and card binding screens through their fields and
 * buttons, checking the toasts, the result codes, whether each screen finishes, and the backend
 * rows reached through cards(). Each test first makes a fresh logged-in user with cardsUser, so
 * the rows each test writes stay apart. A code send must succeed before typeCode, because typeCode
 * waits for the code the backend sent to that phone. The wheel helper finds the shop picker's
 * NumberPicker among the activity's views.
 */
package bridaren.zibo.com.bridaren.my.activation;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.State;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.login.UserLoginActivity;
import bridaren.zibo.com.bridaren.my.membercenter.CardsAreaTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivationJobsTest extends CardsAreaTest {

    /** 一卡通: shops load, another is picked, the picker reopened and left shows the first again; the code needs
     *  the card first; activation at the shop shown makes the user a member. */
    @Test
    public void yiKaTong() throws Exception {
        Map<String, Object> user = cardsUser();
        String phone = (String) user.get("mobile");
        YiKaTongActivationActivity card = start(YiKaTongActivationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YiKaTongActivationActivity.class).putExtra("fromMyFragment", true));
        // The shop list arrives after a request, so the test waits until the default shop 博达人张店旗舰店
        // is shown before opening the picker.
        idleUntil(() -> "博达人张店旗舰店".equals(text(card, R.id.choose_shop)));
        click(card, R.id.jihuo_mendian);
        // Value 1 on the wheel picks the second shop, 博达人淄川店, as the assertion after 确定 shows.
        wheel(card.findViewById(android.R.id.content)).setValue(1);
        click(card.findViewById(android.R.id.content), "确定");
        assertEquals("博达人淄川店", text(card, R.id.choose_shop));
        click(card, R.id.jihuo_mendian);
        // Cancelling does not keep the earlier choice 淄川; the field goes back to 张店, and later
        // steps rely on that shop.
        click(card.findViewById(android.R.id.content), "取消");
        assertEquals("博达人张店旗舰店", text(card, R.id.choose_shop));
        type(card, R.id.phone_number, phone);
        // With only the phone filled in, the send is refused, so the card number and password must
        // come first.
        click(card, R.id.send_verification_code);
        toast("请填写卡号");
        type(card, R.id.card_number, "YKT0002");
        type(card, R.id.card_password, "222222");
        click(card, R.id.send_verification_code);
        toast("验证码已发送");
        ((Spinner) card.findViewById(R.id.spinner)).setSelection(14);
        type(card, R.id.car_number, "C88888");
        type(card, R.id.user_name, "车主");
        // typeCode depends on the successful send above; without it the wait never ends.
        typeCode(card, R.id.verification_code, phone);
        click(card, R.id.next_step);
        toast("卡号已激活");
        // On success the activity answers 111 to its caller and finishes.
        assertEquals(111, shadowOf(card).getResultCode());
        assertTrue(card.isFinishing());
        // The yikatong row stores shop id 1, the shop shown after 取消, and the package card row now
        // carries the new user's id.
        assertEquals("1", String.valueOf(State.find(cards("yikatong"), "card_no", "YKT0002").get("shop_id")));
        assertEquals(user.get("user_id"), State.find(cards("package_cards"), "card_no", "YKT0002").get("user_id"));
        assertEquals("1", userInfo().getData().getIs_vip());
    }

    /** 车管家: no phone, no code; a wrong code is refused; the right one activates and closes. */
    @Test
    public void managerCar() throws Exception {
        String phone = (String) cardsUser().get("mobile");
        ManagerCarActivity car = open(ManagerCarActivity.class);
        // The first tap comes with the phone field still empty and must be refused.
        click(car, R.id.send_verification_code);
        toast("请填写手机号");
        type(car, R.id.phone_number, phone);
        click(car, R.id.send_verification_code);
        toast("验证码已发送");
        type(car, R.id.card_number, "CGJ0001");
        type(car, R.id.card_password, "111111");
        type(car, R.id.car_number, "C66666");
        type(car, R.id.user_name, "车主");
        // The code "x" was never sent, so it is refused before the real code is typed.
        type(car, R.id.verification_code, "x");
        click(car, R.id.next_step);
        toast("验证码错误");
        typeCode(car, R.id.verification_code, phone);
        click(car, R.id.next_step);
        toast("卡已激活");
        assertTrue(car.isFinishing());
    }

    /** A login taken over elsewhere: the toast asks for another tap, which opens the login again. */
    @Test
    public void loginTakenOverElsewhere() throws Exception {
        Map<String, Object> user = cardsUser();
        // This activity opens before the token changes, so its shop list loads with a valid login.
        YiKaTongActivationActivity card = open(YiKaTongActivationActivity.class);
        idleUntil(() -> "博达人张店旗舰店".equals(text(card, R.id.choose_shop)));
        ManagerCarActivity car = open(ManagerCarActivity.class);
        // After the user's stored token changes, the next request is answered as a login taken
        // over elsewhere, as the toast below shows.
        user.put("token", "taken-over");
        type(car, R.id.phone_number, (String) user.get("mobile"));
        click(car, R.id.send_verification_code);
        toast("您的账号已在别处登录请再次点击重新登录");
        // started pops the intent it checks, so the second tap must start the login again to pass
        // the next check.
        started(car, UserLoginActivity.class);
        click(car, R.id.send_verification_code);
        started(car, UserLoginActivity.class);
        // The activity opened earlier also goes to the login once its own request meets the
        // changed token.
        type(card, R.id.phone_number, (String) user.get("mobile"));
        type(card, R.id.card_number, "YKT0002");
        type(card, R.id.card_password, "222222");
        click(card, R.id.send_verification_code);
        started(card, UserLoginActivity.class);
    }

    /** Binding a member card: the agreement tick gates submit; name and phone must be the card's. */
    @Test
    public void bindYiKaTong() throws Exception {
        cardsUser();
        BindYiKaTongActivity bind = open(BindYiKaTongActivity.class);
        click(bind, R.id.check_icon);
        assertFalse(bind.findViewById(R.id.tijiao).isEnabled());
        click(bind, R.id.check_icon);
        type(bind, R.id.card_number, "VIP8003");
        click(bind, R.id.tijiao);
        toast("请填写姓名");
        type(bind, R.id.user_name, "李四");
        type(bind, R.id.user_phone_number, USER1);
        click(bind, R.id.send_verification_code);
        toast("验证码已发送");
        typeCode(bind, R.id.verification_code, USER1);
        click(bind, R.id.tijiao);
        toast("姓名或手机号与会员卡登记信息不符");
        type(bind, R.id.user_name, "王小明");
        click(bind, R.id.tijiao);
        toast("卡号绑定成功");
        assertTrue(bind.isFinishing());
        assertEquals("VIP8003", userInfo().getData().getMemberCardNo());
    }

    /**
     * Searches the view tree depth first and returns the first NumberPicker found. A view that is
     * neither a picker nor a group ends the loop at once and gives null, as does a tree with no
     * picker.
     */
    private static NumberPicker wheel(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NumberPicker found = wheel(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
