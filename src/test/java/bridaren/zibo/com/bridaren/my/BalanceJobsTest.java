/*
 * Checks the balance screen and a withdrawal to WeChat against the test backend data. The user's
 * amount is set in the backend, read back through userInfo and passed to YuEActivity as the tab
 * would pass it. A WeChat account is added to the backend data, and its sign-in answer is replayed
 * into WXEntryActivity, which leads to the withdrawal screen. After one refused and one accepted
 * withdrawal, the test checks the remaining amount and the record list.
 */
package bridaren.zibo.com.bridaren.my;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.my.bean.UserInfo;
import bridaren.zibo.com.bridaren.my.membercenter.CardsAreaTest;
import bridaren.zibo.com.bridaren.my.membercenter.RecordActivity;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BalanceJobsTest extends CardsAreaTest {

    /** The balance as the "my" tab sends it; WeChat's sign-in answer binds WeChat and opens the withdrawal,
     *  which takes no more than the balance; the withdrawal is then in the balance detail. */
    @Test
    public void balanceAndWithdrawal() throws Exception {
        Object id = cardsUser().get("user_id");
        userInfo();
        // Both app_money and amount are set to 50.5 on the user's profile row, and the screen
        // shows the amount as ￥50.5.
        record("profiles", "user_id", id).put("app_money", 50.5);
        record("profiles", "user_id", id).put("amount", 50.5);
        UserInfo.DataBean info = userInfo().getData();
        YuEActivity yuE = start(YuEActivity.class, new Intent(RuntimeEnvironment.getApplication(), YuEActivity.class)
                .putExtra("yu_e", info.getAmount()).putExtra("isWx", info.getIsWx())
                .putExtra("wxNickname", info.getWxNickname()).putExtra("wxThumb", info.getWxThumb()));
        assertEquals("￥50.5", text(yuE, R.id.yu_e));

        Map<String, Object> account = new LinkedHashMap<>();
        account.put("code", "wx-code-balance-" + id);
        account.put("openid", "o_wx_balance_" + id);
        account.put("nickname", "提现用户");
        account.put("headimgurl", "");
        wechatAccounts().add(account);
        // The property is set before the answer is replayed, so it is in place while
        // WXEntryActivity handles the code; the account added above carries that same code.
        System.setProperty("wechat.api", Constant.BASE);
        Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer("wx-code-balance-" + id)).setup();
        TiXianActivity tiXian = follow(yuE, TiXianActivity.class);
        assertEquals("提现用户", text(tiXian, R.id.user_name));
        assertEquals("已绑定", text(tiXian, R.id.bangding));
        // A withdrawal of 60 is more than the 50.5 balance and is refused; 20.5 is accepted and
        // leaves 30.0, which userInfo reads back.
        type(tiXian, R.id.tixian_jin_e, "60");
        click(tiXian, R.id.tixian);
        toast("余额不足");
        type(tiXian, R.id.tixian_jin_e, "20.5");
        click(tiXian, R.id.tixian);
        toast("您的提现申请已提交");
        assertTrue(tiXian.isFinishing());
        assertEquals(30.0, userInfo().getData().getAmount(), 0.001);

        // right_text opens the balance records, where the withdrawal shows as a 提现到微信 row
        // containing -20.5.
        click(yuE, R.id.right_text);
        RecyclerView rows = follow(yuE, RecordActivity.class).findViewById(R.id.recyclerView);
        idleUntil(() -> row(rows, "提现到微信") != null);
        assertTrue(contains(row(rows, "提现到微信"), "-20.5"));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> wechatAccounts() {
        return (List<Map<String, Object>>) ((Map<String, Object>) backendData().get("my")).get("wechat");
    }
}
