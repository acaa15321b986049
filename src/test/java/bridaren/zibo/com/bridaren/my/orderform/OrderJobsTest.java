/*
 * Runs the order screens against the shop backend for a fresh shopper whose orders follow the
 * layout described on the class. Tests start OrderFormActivity or OrderListDetailsActivity
 * directly with intents. They drive taps, pickers and confirmations, then check both the screen
 * and the stored order read through order(). open() is the shared entry to the details screen and
 * waits for its load, so every field read after it reflects the server's answer.
 */
package bridaren.zibo.com.bridaren.my.orderform;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.my.activation.YiKaTongActivationActivity;
import bridaren.zibo.com.bridaren.shoppingcar.PayResultActivity;
import bridaren.zibo.com.bridaren.shoppingcar.ShopAppTest;
import bridaren.zibo.com.bridaren.wxapi.WXPayEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My orders by tab, an order's details with payment (Alipay and WeChat answer unpaid here; the
 * test plays WeChat's part once), cancel, confirm receipt, and the refund request. The user's
 * orders are copies of the seed's: x01 unpaid, x02 and x07 paid (waiting for receipt), x03 and x06
 * done, x04 refund asked, x05 cancelled.
 */
public class OrderJobsTest extends ShopAppTest {

    @Test
    public void orderTabsListTheirOrders() throws Exception {
        // newShopper returns the prefix of the user's order ids. Each seeded order id is that
        // prefix plus a two-digit suffix such as 01.
        String me = newShopper();
        // The index extra opens the third tab, which lists the two orders waiting for receipt. Tab
        // 0 then shows all seven orders, and tab 4 only the refund in progress.
        OrderFormActivity form = start(OrderFormActivity.class, new Intent().putExtra("index", 2));
        RecyclerView list = form.findViewById(R.id.recyclerview);
        idleUntil(() -> count(list) == 2);
        assertEquals("等待收货", text(row(list, 0), R.id.order_state));
        assertEquals("儿童安全座椅 等2种商品", text(row(list, 0), R.id.goods_describe));
        // The first row's summary gives its two kinds of goods, two items in all, and the total
        // with two decimals.
        assertEquals("共2件商品 合计:￥1198.00", text(row(list, 0), R.id.zong_heji));
        TabLayout tabs = form.findViewById(R.id.tabLayout);
        tabs.getTabAt(0).select();
        idleUntil(() -> count(list) == 7);
        tabs.getTabAt(4).select();
        idleUntil(() -> count(list) == 1 && "退款处理中".equals(text(row(list, 0), R.id.order_state)));
        // Tapping a row only starts the details screen. The started intent is inspected for the
        // order id, and that screen is not run.
        tap(row(list, 0));
        assertEquals(me + "04", started(form, OrderListDetailsActivity.class).getStringExtra("order_id"));

        // A bought card shows its number and password, and leads to its activation.
        OrderListDetailsActivity card = open(me + "06");
        // Order 06 is a bought card. Its number is shown, and the activation screen receives the
        // card password as an extra.
        assertEquals("8800000000000001", text(card, R.id.card_number));
        tap(card.findViewById(R.id.active_now));
        assertEquals("560132", started(card, YiKaTongActivationActivity.class).getStringExtra("cardPassword"));
    }

    @Test
    public void unpaidOrderPaysUnpaidAndCancels() throws Exception {
        String me = newShopper();
        OrderListDetailsActivity details = open(me + "01");
        // An unpaid order offers payment and shows that it is waiting for it. The subtotal here
        // carries no currency sign, unlike the list row.
        assertEquals("付款", details.payButton.getText().toString());
        assertEquals("等待付款", details.hintText.getText().toString());
        assertEquals("共2件商品 小计:244.00", text(details, R.id.zong_heji));

        // Alipay: the served SDK finds no Alipay here and answers unpaid.
        tap(details.payButton);
        // The Alipay path ends by starting PayResultActivity from the details screen, with result
        // false and the order id.
        pick(details, 1);
        idleUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent result = started(details, PayResultActivity.class);
        assertFalse(result.getBooleanExtra("result", true));
        assertEquals(me + "01", result.getStringExtra("orderID"));

        // WeChat: no WeChat app takes the request; the test hands the app WeChat's "paid" answer.
        tap(details.payButton);
        pick(details, 0);
        // Choosing WeChat first asks the backend for a prepay id, which is stored on the order
        // together with pay_id "5". The wait is on that stored value because no WeChat app
        // answers.
        idleUntil(() -> order(me + "01").get("prepay_id") != null);
        assertEquals("5", order(me + "01").get("pay_id"));
        PayResp paid = new PayResp();
        paid.errCode = 0;
        // An errCode of 0 is WeChat's success code. Delivering it to a freshly created
        // WXPayEntryActivity makes the details screen start PayResultActivity with result true.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(paid);
        idleUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
        assertTrue(started(details, PayResultActivity.class).getBooleanExtra("result", false));

        // Cancelling asks for confirmation, then finishes the details screen and leaves
        // order_status at "4".
        tap(details.cancleOrder);
        confirm("您确定要取消当前的订单吗？");
        waitToast("取消订单成功");
        assertTrue(details.isFinishing());
        assertEquals("4", order(me + "01").get("order_status"));
    }

    @Test
    public void paidOrderConfirmsReceiptOrAsksRefund() throws Exception {
        String me = newShopper();
        OrderListDetailsActivity details = open(me + "02");
        // A paid order's main button reads 待取货. It confirms receipt after a prompt and stores
        // order_status "2".
        assertEquals("待取货", details.payButton.getText().toString());
        tap(details.payButton);
        confirm("您要确定收货吗？");
        waitToast("确认订单成功");
        assertEquals("2", order(me + "02").get("order_status"));

        OrderListDetailsActivity other = open(me + "07");
        // On order 07 the cancel button is visible and leads to the refund form, prefilled with
        // the order's total of 1198.00.
        assertEquals(View.VISIBLE, other.cancleOrder.getVisibility());
        tap(other.cancleOrder);
        TuiKuanActivity refund = follow(other, TuiKuanActivity.class);
        assertEquals("1198.00", text(refund, R.id.tuikuan_jin_E));
        // Submitting with no reason is refused. Reason index 1 is 质量问题, and submitting with it
        // stores status "3" together with that reason.
        tap(refund.tijiao);
        waitToast("请填写退款原因");
        tap(refund.tuikuanYuanyin);
        pick(refund, 1);
        tap(refund.tijiao);
        waitToast("退款已申请");
        assertEquals("3", order(me + "07").get("order_status"));
        assertEquals("质量问题", order(me + "07").get("refund_reason"));
    }

    private static OrderListDetailsActivity open(String orderId) {
        OrderListDetailsActivity details = start(OrderListDetailsActivity.class, new Intent().putExtra("order_id", orderId));
        // orderDetails is filled by the asynchronous load. Waiting on it keeps callers from
        // reading buttons before the order's state has set them.
        idleUntil(() -> details.orderDetails != null);
        return details;
    }
}
