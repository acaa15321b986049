/*
 * Robolectric tests cover the bank card list and the three-screen add flow: look up the card,
 * enter the holder's and credit card details, then confirm with the SMS code. follow waits for
 * each screen's start request and builds the next screen. The list activity is held in an
 * ActivityController, so the final return to the list is delivered as newIntent on the same
 * instance. Rows are found by their masked numbers. The last test changes the token partway
 * through and taps every screen in turn.
 */
package bridaren.zibo.com.bridaren.my.bankcard;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.login.UserLoginActivity;
import bridaren.zibo.com.bridaren.my.membercenter.CardsAreaTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class BankCardJobsTest extends CardsAreaTest {

    /** The list masks the numbers and tells debit from credit; a long press and 确定 unbinds one. */
    @Test
    public void listAndUnbind() throws Exception {
        // Copies user 1's bank cards to the new user, which gives the debit and credit rows
        // checked here.
        cardsUser("bank_cards");
        RecyclerView list = open(MyBankCard.class).findViewById(R.id.recycler_view);
        // Masking keeps the first and last four digits, so 6225889876543210 would be listed as
        // 6225**** ****3210.
        idleUntil(() -> row(list, "6225**** ****1234") != null);
        assertTrue(contains(row(list, "6222**** ****7890"), "储蓄卡"));
        assertTrue(contains(row(list, "6225**** ****1234"), "信用卡"));
        row(list, "6225**** ****1234").performLongClick();
        // The unbind happens only after the dialog is confirmed; the credit row disappears and the
        // debit row stays.
        confirm();
        idleUntil(() -> row(list, "6225**** ****1234") == null);
        assertNotNull(row(list, "6222**** ****7890"));
    }

    /** Adding: the card looked up, the credit card's details, the SMS code; then the list again, reloaded. */
    @Test
    public void addInThreeSteps() throws Exception {
        cardsUser();
        // A controller is used instead of open so that newIntent can later be sent to this same
        // list.
        ActivityController<MyBankCard> controller = Robolectric.buildActivity(MyBankCard.class,
                new Intent(RuntimeEnvironment.getApplication(), MyBankCard.class)).setup();
        MyBankCard bank = controller.get();
        RecyclerView list = bank.findViewById(R.id.recycler_view);
        // The add-card footer appears only after the list has loaded, so the test waits for it
        // before tapping it.
        idleUntil(() -> list.findViewById(R.id.layout_addcard) != null);
        list.findViewById(R.id.layout_addcard).performClick();
        AddBankCards first = follow(bank, AddBankCards.class);
        // A tap with empty fields comes first and is refused.
        click(first, R.id.next_step);
        toast("请把资料补充完整");
        type(first, R.id.name, "王小明");
        type(first, R.id.card_number, "6225889876543210");
        click(first, R.id.next_step);

        AddBanksCardsLast second = follow(first, AddBanksCardsLast.class);
        // The lookup of 6225889876543210 gives 招商银行 and 信用卡, which is why this screen then asks
        // for the validity date and the CVV2.
        assertEquals("招商银行", text(second, R.id.bank_name));
        assertEquals("信用卡", text(second, R.id.bank_type));
        type(second, R.id.identity_id, "370302199001011234");
        type(second, R.id.phone_number, "13912345678");
        click(second, R.id.next_step);
        toast("请完善信用卡信息");
        click(second, R.id.calender);
        click(second.findViewById(android.R.id.content), "确定");
        // Only the shape of the picked date and time is checked, not its value.
        assertTrue(text(second, R.id.validity_editText).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        type(second, R.id.cvv2_edittext, "123");
        click(second, R.id.next_step);

        AddBankCardsFinish third = follow(second, AddBankCardsFinish.class);
        // The phone 13912345678 is masked as the first three digits, five stars and the last
        // three: 139*****678.
        assertEquals("139*****678", text(third, R.id.phone_number));
        type(third, R.id.verification_code, "x");
        click(third, R.id.next_step);
        toast("验证码错误");
        typeCode(third, R.id.verification_code, "13912345678");
        click(third, R.id.next_step);
        toast("绑卡成功！");
        // The finish screen starts MyBankCard; that intent goes to the existing list through
        // newIntent, and the reload must show the new card ending 3210.
        controller.newIntent(started(third, MyBankCard.class));
        idleUntil(() -> row(list, "6225**** ****3210") != null);
    }

    /** A login taken over elsewhere: the toast asks for another tap, which opens the login, on every step. */
    @Test
    public void loginTakenOverElsewhere() throws Exception {
        Map<String, Object> user = cardsUser("bank_cards");
        ActivityController<MyBankCard> controller = Robolectric.buildActivity(MyBankCard.class,
                new Intent(RuntimeEnvironment.getApplication(), MyBankCard.class)).setup();
        MyBankCard bank = controller.get();
        RecyclerView list = bank.findViewById(R.id.recycler_view);
        idleUntil(() -> row(list, "6222**** ****7890") != null);
        list.findViewById(R.id.layout_addcard).performClick();
        AddBankCards first = follow(bank, AddBankCards.class);
        type(first, R.id.name, "王小明");
        type(first, R.id.card_number, "6222020000001111");
        // Card 6222020000001111 leads to a second screen that moves on without a validity date or
        // CVV2.
        click(first, R.id.next_step);
        AddBanksCardsLast second = follow(first, AddBanksCardsLast.class);
        type(second, R.id.identity_id, "370302199001011234");
        type(second, R.id.phone_number, "13912345678");
        click(second, R.id.next_step);
        AddBankCardsFinish third = follow(second, AddBankCardsFinish.class);
        // Sixty seconds of posted main-looper work run before the token changes.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        user.put("token", "taken-over");
        click(third, R.id.send_verification_code);
        toast("您的账号已在别处登录请再次点击重新登录");
        // A refused send must leave the button clickable, so that the user can tap again and reach
        // the login.
        assertTrue(third.findViewById(R.id.send_verification_code).isClickable());
        type(third, R.id.verification_code, "123456");
        // started pops each intent it checks, so both buttons must each start the login on their
        // own.
        for (int id : new int[]{R.id.send_verification_code, R.id.next_step}) {
            click(third, id);
            started(third, UserLoginActivity.class);
        }
        // The earlier screens, which are still open, also send their users to the login when next
        // is tapped.
        click(second, R.id.next_step);
        started(second, UserLoginActivity.class);
        click(first, R.id.next_step);
        started(first, UserLoginActivity.class);
        // Unbinding from the list and a newIntent reload of the list both lead to the login.
        row(list, "6222**** ****7890").performLongClick();
        confirm();
        started(bank, UserLoginActivity.class);
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), MyBankCard.class));
        started(bank, UserLoginActivity.class);
    }
}
