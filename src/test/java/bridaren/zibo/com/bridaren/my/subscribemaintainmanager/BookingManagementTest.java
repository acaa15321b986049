/*
 * Checks the booking manager list and the booking details for both sides of a booking, using real
 * bookings made through the backend. book() and upkeep() create bookings over HTTP for a session.
 * manager() and details() open the screens and wait for their loading dialog, and loaded() waits
 * the same way after any later request. Rows carry their booking as the view tag, so id() links
 * what is shown to the stored booking that booking() returns. Customer and merchant differ only by
 * the isMerchant extra and the account that is logged in.
 */
package bridaren.zibo.com.bridaren.my.subscribemaintainmanager;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.my.subscribemaintainmanager.bean.SubscribeManager;
import bridaren.zibo.com.bridaren.store.StoreAppTest;
import bridaren.zibo.com.bridaren.utils.Constant;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The booking manager and booking details, for a customer and for a merchant. */
public class BookingManagementTest extends StoreAppTest {

    /** A booking of the session's user at shop 7 (or as the form says), with a new car; its id. */
    private static String book(String session, String url, String form) throws Exception {
        // A fresh plate for each booking. For a non-negative nanoTime the remainder is 0 to 89999,
        // giving five digits; for example, nanoTime 1234567 leaves 64567, and the plate is Y74567.
        String plate = "Y" + (10000 + System.nanoTime() % 90000);
        post(Constant.AddCar, session + "&diqu=鲁&chepaihao=" + plate + "&car=大众 朗逸");
        List<Map<String, Object>> cars = data("my", "cars");
        // The car just added is taken as the last one in the user's car list, so this relies on
        // new cars being appended.
        String car = (String) cars.get(cars.size() - 1).get("car_id");
        // The booking uses that car and plate plus fixed customer details. form appends the
        // service type, the shop and any type-specific fields. The id is read from data.id in the
        // JSON answer.
        String id = new JSONObject(post(url, session + "&name=王小明&mobile=13800000001&cartid=" + car
                + "&ftime=2030-01-01 10:00:00&diqu=鲁&chepaihao=" + plate + "&" + form)).getJSONObject("data").getString("id");
        // The car is deleted again after booking, so repeated bookings don't pile up cars. The
        // booking keeps its own region and plate.
        post(Constant.Deletecar, session + "&car_id=" + car);
        return id;
    }

    private static String upkeep(String session) throws Exception {
        // Upkeep type 101 at shop 7 with 1000 km.
        return book(session, Constant.SubmitUpkeepCar, "typeid=101&shopid=7&gongli=1000");
    }

    private static SubscribeMaintainManagerActivity manager(boolean merchant) {
        SubscribeMaintainManagerActivity manager = start(SubscribeMaintainManagerActivity.class,
                new Intent().putExtra("isMerchant", merchant));
        // Waits for the first page, which is shown once the list fragment's loading dialog is
        // hidden.
        loaded(manager.fragment);
        return manager;
    }

    private static void loaded(SubscribeMaintainFragment list) {
        // Passes as soon as the dialog is not showing, so it only waits for a request that has
        // already shown it.
        idleUntil(() -> !list.dialog.isShowing());
    }

    private static RecyclerView list(SubscribeMaintainManagerActivity manager) {
        return viewOf(manager.fragment.getView(), RecyclerView.class);
    }

    /** The booking id of a row. */
    private static String id(View row) {
        // Each row's tag is the booking bean the row was bound from.
        return ((SubscribeManager.DataBean.RootBean) row.getTag()).getId();
    }

    /** Selects the tab and checks that every row shown has one of the statuses. */
    private static void tab(SubscribeMaintainManagerActivity manager, int tab, String... statuses) {
        manager.tabLayout.getTabAt(tab).select();
        loaded(manager.fragment);
        // Each tab must list at least one booking. Every row's stored status, read from the
        // backend rather than the screen, must be one of those given.
        assertTrue(count(list(manager)) > 0);
        for (int i = 0; i < count(list(manager)); i++) {
            assertTrue(Arrays.asList(statuses).contains(booking(id(row(list(manager), i))).get("status")));
        }
    }

    private static SubscribeDetailsActivity details(String id, boolean merchant) {
        SubscribeDetailsActivity details = start(SubscribeDetailsActivity.class,
                new Intent().putExtra("order_id", id).putExtra("isMerchant", merchant));
        // Details load in the background behind a dialog, so the fields are filled once the dialog
        // hides.
        idleUntil(() -> !details.dialog.isShowing());
        return details;
    }

    @Test
    public void customerBrowsesTheTabsCallsTheShopAndCancelsABooking() throws Exception {
        loginAs(CUSTOMER, "123456");
        String id = upkeep(me());
        SubscribeMaintainManagerActivity manager = manager(false);
        assertEquals("预约管理", manager.titleText.getText().toString());
        // The newest booking is the first row. Its time is shown without seconds and its price
        // with two decimals.
        View row = row(list(manager), 0);
        assertEquals(id, id(row));
        assertEquals("博大汽修厂", text(row, R.id.merchant_name));
        assertEquals("2030-01-01 10:00", text(row, R.id.subscribe_time));
        assertEquals("298.00", text(row, R.id.good_price));
        // Tab 1 holds status 2, tab 2 statuses 3, 4 and 5, and tab 0 statuses 0 and 1, where a new
        // booking sits. Tab 0 is selected last, so the next tap opens the new booking.
        tab(manager, 1, "2");
        tab(manager, 2, "3", "4", "5");
        tab(manager, 0, "0", "1");

        tap(row(list(manager), 0));
        SubscribeDetailsActivity details = follow(manager, SubscribeDetailsActivity.class);
        idleUntil(() -> !details.dialog.isShowing());
        assertEquals("等待商家确认", details.hintText.getText().toString());
        assertEquals("博大汽修厂", details.merchantName.getText().toString());
        // A customer gets no title action.
        assertEquals(View.GONE, details.rightText.getVisibility());
        // The call permission is granted before the tap. The phone tap then reaches its confirm
        // dialog, and confirming starts a dial intent with the shop's number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(details.merchantPhone);
        confirm("立刻拨打05331234507");
        assertEquals("tel:05331234507", shadowOf(details).getNextStartedActivity().getDataString());

        assertEquals("取消预约", details.botoomButton.getText().toString());
        // Cancelling picks reason 1 from a list. The booking moves to status 5 with that reason,
        // and the details screen finishes.
        tap(details.botoomButton);
        pick(details, 1);
        waitToast("操作成功");
        assertTrue(details.isFinishing());
        assertEquals("5", booking(id).get("status"));
        assertEquals("不想预约了", booking(id).get("reason"));
        // Back on the reloaded list, the cancelled booking is no longer first, because tab 0 only
        // holds statuses 0 and 1.
        back(manager, details);
        loaded(manager.fragment);
        assertNotEquals(id, id(row(list(manager), 0)));
    }

    @Test
    public void aFailedPageIsAskedForAgain() throws Exception {
        // The new shopper's mobile is read from the backend users, so the same account can be
        // logged in again from outside the app.
        String phone = (String) of("user", "users", newShopper()).get(0).get("mobile");
        // Eleven bookings exceed a page of ten by one, so the second page holds a single row.
        for (int i = 0; i < 11; i++) {
            upkeep(me());
        }
        SubscribeMaintainManagerActivity manager = manager(false);
        assertEquals(10, count(list(manager)));
        // Logged in elsewhere, page 2 fails; logged in again, page 2 loads.
        post(Constant.Login, "mobile=" + phone + "&password=123456");
        loadMore(manager);
        waitToast("您的账号已在其他设备登录，请重新登录");
        loginAs(phone, "123456");
        loadMore(manager);
        // After the failed page, the next scroll asks for the same page again instead of skipping
        // it.
        assertEquals(11, count(list(manager)));
    }

    /** Scrolls the list from its top to its end, which asks for the next page. */
    private static void loadMore(SubscribeMaintainManagerActivity manager) {
        RecyclerView list = list(manager);
        // Robolectric lays nothing out by itself. A 480 by 300 size gives the list a viewport, so
        // scrolling can reach an end.
        list.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(300, EXACTLY));
        list.layout(0, 0, 480, 300);
        // Scrolling up by a large amount first puts the list at its top. The scroll down is then a
        // real move to the end, which the list's scroll handling sees.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        loaded(manager.fragment);
    }

    @Test
    public void leavingWhileTheListLoadsIsQuiet() throws Exception {
        loginAs(CUSTOMER, "123456");
        ActivityController<SubscribeMaintainManagerActivity> screen = Robolectric.buildActivity(SubscribeMaintainManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubscribeMaintainManagerActivity.class).putExtra("isMerchant", false)).setup();
        SubscribeMaintainFragment list = screen.get().fragment;
        loaded(list);
        // Selecting tab 1 starts a request, and the activity is destroyed before the answer
        // arrives. The test passes if handling that late answer throws nothing.
        screen.get().tabLayout.getTabAt(1).select();
        screen.pause().stop().destroy();
        loaded(list); // the answer comes after the views are gone, and is dropped
    }

    @Test
    public void customerCannotCancelOnceTheShopAcceptedButConfirmsIt() throws Exception {
        // A merchant session is kept so the booking can be accepted over HTTP while the customer
        // is logged in to the app.
        String merchant = session(MERCHANT);
        loginAs(CUSTOMER, "123456");
        String id = upkeep(me());
        // The details are opened before the shop accepts, so they still offer cancel. The server
        // refuses the cancel once the booking has been accepted.
        SubscribeDetailsActivity details = details(id, false);
        post(Constant.UpdateReservebusiness, merchant + "&id=" + id);
        tap(details.botoomButton);
        waitToast("当前预约不能取消");
        // Reopened, the details show the wait for the customer's confirmation. The button now
        // completes the booking and stores status 2.
        details = details(id, false);
        assertEquals("等待用户确认完成预约", details.hintText.getText().toString());
        assertEquals("完成预约", details.botoomButton.getText().toString());
        tap(details.botoomButton);
        waitToast("操作成功");
        assertEquals("已完成", details.hintText.getText().toString());
        assertEquals("2", booking(id).get("status"));
    }

    @Test
    public void detailsShowTheBeautyServiceOrTheCarWashNumber() throws Exception {
        loginAs(CUSTOMER, "123456");
        // Beauty type 104 with class 202 shows its service name. A wash booking, type 105, shows
        // its number where the time would be, and its count line ends with 人.
        String beauty = book(me(), Constant.SubmitBeautyCa, "typeid=104&shopid=1&classid=202");
        assertEquals("服务项目：打蜡封釉", details(beauty, false).sbscribeName.getText().toString());
        String wash = book(me(), Constant.SubmitWashCar, "typeid=105&shopid=5");
        SubscribeDetailsActivity details = details(wash, false);
        assertEquals("预约号码", details.textChange.getText().toString());
        assertEquals(booking(wash).get("number"), details.subscribeTime.getText().toString());
        assertTrue(details.cancleTime.getText().toString().endsWith("人"));
    }

    @Test
    public void merchantAcceptsAndRejectsFromTheListAndTheDetails() throws Exception {
        // Bookings are made with the customer's session, and then the merchant logs in. The newest
        // booking is first in the merchant's list.
        String customer = session(CUSTOMER);
        String first = upkeep(customer);
        String second = upkeep(customer);
        loginAs(MERCHANT, "654321");
        SubscribeMaintainManagerActivity manager = manager(true);
        View row = row(list(manager), 0);
        assertEquals(second, id(row));
        assertEquals("常规保养", text(row, R.id.sbscribe_name));
        assertEquals("预约手机号:  13800000001", text(row, R.id.subscribe_phone));
        assertEquals("接受", text(row, R.id.accept));
        // Compares the laid-out text height with the inner height left after padding. Text taller
        // than that would be cut off.
        TextView accept = row.findViewById(R.id.accept); // its word is not clipped
        assertTrue(accept.getLayout().getHeight() <= accept.getHeight() - accept.getTotalPaddingTop() - accept.getTotalPaddingBottom());
        // Accepting from the row stores status 1. After the reload, the row's button shows the
        // wait for the customer.
        tap(row.findViewById(R.id.accept));
        waitToast("操作成功");
        loaded(manager.fragment);
        assertEquals("1", booking(second).get("status"));
        assertEquals("等待确认", text(row(list(manager), 0), R.id.accept));

        // Row 1 is the older booking. Rejecting it with reason 0 stores status 4 together with
        // that reason.
        tap(row(list(manager), 1).findViewById(R.id.reject));
        pick(manager, 0);
        waitToast("操作成功");
        assertEquals("4", booking(first).get("status"));
        assertEquals("门店繁忙，无法接待", booking(first).get("reason"));

        String third = upkeep(customer);
        // For a merchant, the details put cancel in the title action and accept on the bottom
        // button.
        SubscribeDetailsActivity details = details(third, true);
        assertEquals("取消预约", details.rightText.getText().toString());
        assertEquals("接受预约", details.botoomButton.getText().toString());
        tap(details.botoomButton);
        waitToast("操作成功");
        assertEquals("等待用户确认", details.hintText.getText().toString());
        assertEquals("1", booking(third).get("status"));

        String fourth = upkeep(customer);
        details = details(fourth, true);
        // Rejecting through the title action with reason 2 finishes the screen. The wait is on the
        // screen finishing, since no toast is checked.
        tap(details.rightText);
        pick(details, 2);
        idleUntil(details::isFinishing);
        assertEquals("缺少配件", booking(fourth).get("reason"));
    }
}
