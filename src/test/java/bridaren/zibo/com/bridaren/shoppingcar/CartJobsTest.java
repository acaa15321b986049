/*
 * Drives the shopping cart screen, checkout with its address picker, and the payment result page
 * through Robolectric, as a user a user would. Each test first makes its own shopper with
 * newShopper(), whose cart lines come in as goods id and count pairs. The test then taps views
 * with the ShopAppTest steps and checks both the screen texts and the backend's stored rows. The
 * address picker and the order screen are started from intents the previous screen queued, and
 * their results are handed back with back(). Two tests drop a non-JSON answer into a screen to
 * show that the rows already on screen stay.
 */
package bridaren.zibo.com.bridaren.shoppingcar;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.login.UserLoginActivity;
import bridaren.zibo.com.bridaren.main.shoppingmall.ShoppingCarActivity;
import bridaren.zibo.com.bridaren.main.shoppingmall.ShoppingMallActivity;
import bridaren.zibo.com.bridaren.my.orderform.OrderListDetailsActivity;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.SharedPreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart (in ShoppingCarActivity), the address picker, checkout and the payment result page. */
public class CartJobsTest extends ShopAppTest {

    @Test
    public void cartChangesCountsSelectsAndDeletes() throws Exception {
        // Three cart lines: goods 3 ×2, goods 5 ×1 and goods 7 ×3, so the list waits for 3 rows.
        String me = newShopper(3, 2, 5, 1, 7, 3);
        ShoppingCarActivity car = start(ShoppingCarActivity.class, new Intent());
        RecyclerView list = car.findViewById(R.id.recyclerView);
        idleUntil(() -> count(list) == 3);
        assertEquals("四季通用坐垫", text(row(list, 0), R.id.good_describe));
        assertEquals("¥268.00", text(row(list, 0), R.id.good_price));

        // Checkout with nothing ticked only shows a toast, and a line at count 1 refuses to go
        // lower, so row 1 stays at 1.
        tap(car.findViewById(R.id.jiesuan));
        waitToast("您还没有选择商品");
        tap(row(list, 0).findViewById(R.id.append_icon));
        idleUntil(() -> "3".equals(text(row(list, 0), R.id.num_tv)));
        tap(row(list, 1).findViewById(R.id.minus));
        waitToast("商品数量不能少于1件");

        // Row 0 is now at 3, so ticking rows 0 and 1 gives 3 + 1 = 4 pieces. At 268 each, row 0
        // makes 804, so the 863.0 total leaves 59 for row 1's single piece.
        tap(row(list, 0).findViewById(R.id.ischeck));
        tap(row(list, 1).findViewById(R.id.ischeck));
        assertEquals("结算:(4)", text(car, R.id.jiesuan));
        assertEquals("863.0", text(car, R.id.zongjin_e));
        // Choose-all adds row 2's 3 pieces, giving 4 + 3 = 7. The extra 982.7 − 863.0 = 119.7
        // comes from those three pieces. A second tap clears every tick, so the total falls to
        // 0.0.
        tap(car.findViewById(R.id.choose_all));
        assertEquals("结算:(7)", text(car, R.id.jiesuan));
        assertEquals("982.7", text(car, R.id.zongjin_e));
        tap(car.findViewById(R.id.choose_all));
        assertEquals("0.0", text(car, R.id.zongjin_e));

        // The right title text switches the bottom bar to delete mode, where jiesuan_2 deletes.
        // Deleting with nothing ticked only toasts.
        tap(car.findViewById(R.id.right_text));
        assertEquals("完成", text(car, R.id.right_text));
        tap(car.findViewById(R.id.jiesuan_2));
        waitToast("请选择您要删除的商品");
        tap(row(list, 2).findViewById(R.id.ischeck));
        tap(row(list, 1).findViewById(R.id.ischeck));
        tap(car.findViewById(R.id.jiesuan_2));
        // Rows 1 and 2 are gone from both the list and the backend. The row left keeps the count
        // of 3 raised earlier, stored as a long.
        idleUntil(() -> count(list) == 1);
        assertEquals(1, of("shop", "carts", me).size());
        assertEquals(3L, of("shop", "carts", me).get(0).get("goodsCnt"));
    }

    @Test
    public void cartOpenedWithoutALoginLoadsOnceLoggedIn() throws Exception {
        // The login is wiped from both the application and the saved preferences, so opening the
        // cart sends the user to the login screen instead.
        String me = newShopper(3, 2);
        BridaRenApplication.getInstance().setResultBean(null);
        SharedPreferencesUtils.getInstance().saveUserState(RuntimeEnvironment.getApplication(), "");
        ShoppingCarActivity car = start(ShoppingCarActivity.class, new Intent());
        UserLoginActivity login = follow(car, UserLoginActivity.class);
        ((EditText) login.findViewById(R.id.user_phone_number)).setText(String.format("177%08d", Long.parseLong(me)));
        ((EditText) login.findViewById(R.id.user_password)).setText("123456");
        tap(login.findViewById(R.id.login_button));
        // Only once the login screen has finished is its result handed back to the cart, which
        // then loads the one cart line.
        idleUntil(login::isFinishing);
        back(car, login);
        RecyclerView list = car.findViewById(R.id.recyclerView);
        idleUntil(() -> count(list) == 1);

        // An answer that is not JSON (a proxy's error page) is a failed request; the rows stay.
        ((ShoppingCarFragment) car.getSupportFragmentManager().findFragmentById(R.id.frament)).notifyChangeUI("<html>502 Bad Gateway</html>");
        assertEquals("获取信息失败", latestToast());
        assertEquals(1, count(list));
    }

    /**
     * The increment request is sent, then the screen is left through the back arrow and destroyed
     * before the answer comes. The answer must be dropped without touching the dead screen, yet
     * the backend has still stored the new count 2 + 1 = 3.
     */
    @Test
    public void leavingTheCartBeforeAnAnswerDropsTheAnswer() throws Exception {
        String me = newShopper(3, 2);
        ActivityController<ShoppingCarActivity> controller = Robolectric.buildActivity(ShoppingCarActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        idleUntil(() -> count(list) == 1);
        row(list, 0).findViewById(R.id.append_icon).performClick();
        controller.get().findViewById(R.id.leftImage).performClick();
        controller.pause().stop().destroy();
        idleUntilAnswered();
        assertEquals(3L, of("shop", "carts", me).get(0).get("goodsCnt"));
    }

    @Test
    public void checkoutChoosesAddressAndSubmits() throws Exception {
        // One piece of goods 3 at 268 and two of goods 5 at 59 each make 268 + 118 = 386.00. The
        // "2" on the order screen matches the two cart lines, not the three pieces.
        String me = newShopper(3, 1, 5, 2);
        ShoppingCarActivity car = start(ShoppingCarActivity.class, new Intent());
        RecyclerView list = car.findViewById(R.id.recyclerView);
        idleUntil(() -> count(list) == 2);
        tap(car.findViewById(R.id.choose_all));
        tap(car.findViewById(R.id.jiesuan));
        // Peeking leaves the queued intent in place, so follow() can still take it and check its
        // class.
        idleUntil(() -> shadowOf(car).peekNextStartedActivity() != null);
        OrderDetailsActivity confirm = follow(car, OrderDetailsActivity.class);
        assertEquals("山东省淄博市张店区人民路1号", text(confirm, R.id.address));
        assertEquals("共2件商品 合计:￥386.00", text(confirm, R.id.zong_heji));

        // The address picker: deleting the chosen (default) address leaves nothing chosen; then choose the other.
        View header = (View) confirm.findViewById(R.id.address).getParent().getParent();
        tap(header);
        ChooseUserAddressActivity picker = follow(confirm, ChooseUserAddressActivity.class);
        RecyclerView addresses = picker.findViewById(R.id.recyclerView);
        idleUntil(() -> count(addresses) == 2);
        picker.notifyChangeUI("<html>502 Bad Gateway</html>"); // not JSON: a failed request, the list stays
        assertEquals("获取信息失败", latestToast());
        tap(row(addresses, 0).findViewById(R.id.delete_));
        confirm("您确定要删除吗？");
        idleUntil(() -> count(addresses) == 1);
        assertEquals(1, of("my", "addresses", me).size());
        tap(picker.findViewById(R.id.right_text));
        // Leaving the picker with no address chosen, because the chosen default was just deleted,
        // returns result code 0, so the order screen keeps its address.
        assertEquals(0, shadowOf(picker).getResultCode());
        tap(header);
        picker = follow(confirm, ChooseUserAddressActivity.class);
        RecyclerView rest = picker.findViewById(R.id.recyclerView);
        idleUntil(() -> count(rest) == 1);
        tap(row(rest, 0).findViewById(R.id.default_radio));
        tap(picker.findViewById(R.id.right_text));
        back(confirm, picker);
        assertEquals("山东省济南市历下区泉城路2号", text(confirm, R.id.address));

        // The order is stored with the street part of the chosen address, the total as a string,
        // and status "0". The new order's id travels to the order details screen as "order_id".
        tap(confirm.findViewById(R.id.submit_order));
        waitToast("提交订单成功");
        String orderId = started(confirm, OrderListDetailsActivity.class).getStringExtra("order_id");
        Map<String, Object> order = order(orderId);
        assertEquals("泉城路2号", order.get("address"));
        assertEquals("386.00", order.get("order_amount"));
        assertEquals("0", order.get("order_status"));
        // The cart reloads on the 1003 answer, and is empty now.
        back(car, confirm);
        idleUntil(() -> car.findViewById(R.id.hint_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, of("shop", "carts", me).size());
    }

    @Test
    public void payResultShowsTheOutcomeAndLeadsOn() {
        // The "result" extra picks the outcome, and leaving it out reads as a failed payment. The
        // "orderID" extra is passed on as "order_id" to the order details screen.
        PayResultActivity paid = start(PayResultActivity.class, new Intent().putExtra("result", true).putExtra("orderID", "12"));
        assertEquals("支付成功", text(paid, R.id.hint_text));
        tap(paid.findViewById(R.id.check_order));
        assertEquals("12", started(paid, OrderListDetailsActivity.class).getStringExtra("order_id"));
        assertTrue(paid.isFinishing());

        PayResultActivity failed = start(PayResultActivity.class, new Intent().putExtra("orderID", "12"));
        assertEquals("支付失败", text(failed, R.id.hint_text));
        tap(failed.findViewById(R.id.return_home));
        started(failed, ShoppingMallActivity.class);
    }
}
