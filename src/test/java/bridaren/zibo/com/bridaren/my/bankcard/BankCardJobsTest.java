package bridaren.zibo.com.bridaren.my.bankcard;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.my.membercenter.CardsAreaTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class BankCardJobsTest extends CardsAreaTest {

    /** The list masks the numbers and tells debit from credit; a long press and 确定 unbinds one. */
    @Test
    public void listAndUnbind() throws Exception {
        cardsUser("bank_cards");
        RecyclerView list = open(MyBankCard.class).findViewById(R.id.recycler_view);
        idleUntil(() -> row(list, "6225**** ****1234") != null);
        assertTrue(contains(row(list, "6222**** ****7890"), "储蓄卡"));
        assertTrue(contains(row(list, "6225**** ****1234"), "信用卡"));
        row(list, "6225**** ****1234").performLongClick();
        confirm();
        idleUntil(() -> row(list, "6225**** ****1234") == null);
        assertNotNull(row(list, "6222**** ****7890"));
    }

    /** Adding: the card looked up, the credit card's details, the SMS code; then the list again, reloaded. */
    @Test
    public void addInThreeSteps() throws Exception {
        cardsUser();
        ActivityController<MyBankCard> controller = Robolectric.buildActivity(MyBankCard.class,
                new Intent(RuntimeEnvironment.getApplication(), MyBankCard.class)).setup();
        MyBankCard bank = controller.get();
        RecyclerView list = bank.findViewById(R.id.recycler_view);
        idleUntil(() -> list.findViewById(R.id.layout_addcard) != null);
        list.findViewById(R.id.layout_addcard).performClick();
        AddBankCards first = follow(bank, AddBankCards.class);
        click(first, R.id.next_step);
        toast("请把资料补充完整");
        type(first, R.id.name, "王小明");
        type(first, R.id.card_number, "6225889876543210");
        click(first, R.id.next_step);

        AddBanksCardsLast second = follow(first, AddBanksCardsLast.class);
        assertEquals("招商银行", text(second, R.id.bank_name));
        assertEquals("信用卡", text(second, R.id.bank_type));
        type(second, R.id.identity_id, "370302199001011234");
        type(second, R.id.phone_number, "13912345678");
        click(second, R.id.next_step);
        toast("请完善信用卡信息");
        type(second, R.id.validity_editText, "2030-06-15 00:00:00");
        type(second, R.id.cvv2_edittext, "123");
        click(second, R.id.next_step);

        AddBankCardsFinish third = follow(second, AddBankCardsFinish.class);
        assertEquals("139*****678", text(third, R.id.phone_number));
        type(third, R.id.verification_code, "x");
        click(third, R.id.next_step);
        toast("验证码错误");
        typeCode(third, R.id.verification_code, "13912345678");
        click(third, R.id.next_step);
        toast("绑卡成功！");
        controller.newIntent(started(third, MyBankCard.class));
        idleUntil(() -> row(list, "6225**** ****3210") != null);
    }
}
