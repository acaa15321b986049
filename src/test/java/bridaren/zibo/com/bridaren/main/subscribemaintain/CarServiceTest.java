/*
 * Drives the car-service screens end to end under Robolectric: the four-tile service menu, the
 * maintenance hub whose grid fills from the backend, the booking form for each service type, the
 * car and shop pickers the form opens, and the car-wash order. Helpers chain the screens.
 * chooseCar and chooseShop step through the picker activities and close them back into the form.
 * submit finishes any filled form and reads the stored booking back. Most tests call loginAs first
 * because the hub and the forms send a logged-out user to the login screen. Each booked plate is
 * passed to dropCar after its booking is checked.
 */
package bridaren.zibo.com.bridaren.main.subscribemaintain;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.login.UserLoginActivity;
import bridaren.zibo.com.bridaren.main.beautityrinse.BeautityRinseActivity;
import bridaren.zibo.com.bridaren.main.beautityrinse.MerchantListActivity;
import bridaren.zibo.com.bridaren.main.bean.DiyTypeList;
import bridaren.zibo.com.bridaren.my.MyAreaTest;
import bridaren.zibo.com.bridaren.my.mymaterial.ModifyCarInfo;
import bridaren.zibo.com.bridaren.my.subscribemaintainmanager.SubscribeMaintainManagerActivity;
import bridaren.zibo.com.bridaren.publicview.SearchViewActivity;
import bridaren.zibo.com.bridaren.store.StoreAppTest;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.SharedPreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car-service menu, the maintenance hub and its booking forms (maintenance, beauty, car wash). */
public class CarServiceTest extends StoreAppTest {

    @Test
    public void menuTilesOpenTheirScreens() {
        // Each tile is tapped in turn, and started returns the intent the menu launched so its
        // extras can be checked; the repair and wash tiles both open MerchantListActivity and
        // differ only by the url extra.
        AutomobileServiceActivity menu = start(AutomobileServiceActivity.class, new Intent());
        assertEquals("汽车服务", menu.titleText.getText().toString());
        tap(menu.baoyangL);
        started(menu, AutomobileServiceMaintainActivity.class);
        tap(menu.meirongL);
        started(menu, BeautityRinseActivity.class);
        tap(menu.weixiuL);
        Intent repair = started(menu, MerchantListActivity.class);
        assertEquals("维修", repair.getStringExtra("title"));
        assertEquals(Constant.RepairList, repair.getStringExtra("url"));
        tap(menu.xicheL);
        assertEquals(Constant.WashList, started(menu, MerchantListActivity.class).getStringExtra("url"));
    }

    private static AutomobileServiceMaintainActivity hub() {
        AutomobileServiceMaintainActivity hub = start(AutomobileServiceMaintainActivity.class, new Intent());
        // The grid is filled by a backend reply while a dialog shows, so the hub is returned only
        // once the adapter has items and the dialog is gone; otherwise tapMenu would search an
        // empty adapter.
        idleUntil(() -> hub.gridViewAdapter.getCount() > 0 && !hub.dialog.isShowing());
        return hub;
    }

    private static void tapMenu(AutomobileServiceMaintainActivity hub, String name) {
        // Finds the item by its name rather than its position, builds its view from the adapter
        // with the real grid as parent, and taps that view; a name not in the grid fails the test
        // with the name as the message.
        for (int i = 0; i < hub.gridViewAdapter.getCount(); i++) {
            if (name.equals(((DiyTypeList.DataBean) hub.gridViewAdapter.getItem(i)).getName())) {
                tap(hub.gridViewAdapter.getView(i, null, hub.findViewById(R.id.grid_view)));
                return;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void hubAsksForALoginThenOpensTheFormOfEachMenuItem() throws Exception {
        AutomobileServiceMaintainActivity hub = hub();
        // The backend data gives the grid five items, and the tests below use four of them by
        // name.
        assertEquals(5, hub.gridViewAdapter.getCount());
        tapMenu(hub, "常规保养");
        // While logged out, the first tap opens the login screen instead of the form; after
        // loginAs the same tap opens the form.
        started(hub, UserLoginActivity.class);

        loginAs(CUSTOMER, "123456");
        tapMenu(hub, "常规保养");
        Intent form = started(hub, SubmitSubscribeMaintainActivity.class);
        // Each item carries its own extras: typeid 2 with diyid 101 for 常规保养, typeid 1 with id 102
        // for 机油更换, typeid 4 for 汽车美容; the form helper below passes the same pairs.
        assertEquals("2", form.getStringExtra("typeid"));
        assertEquals("101", form.getStringExtra("diyid"));
        tapMenu(hub, "机油更换");
        form = started(hub, SubmitSubscribeMaintainActivity.class);
        assertEquals("1", form.getStringExtra("typeid"));
        assertEquals("102", form.getStringExtra("id"));
        tapMenu(hub, "汽车美容");
        assertEquals("4", started(hub, SubmitSubscribeMaintainActivity.class).getStringExtra("typeid"));

        tap(hub.findViewById(R.id.search_layout));
        // An IME search action on the search screen, followed by back, makes the hub open
        // SearchMerchantActivity with the typed word under the extra key vaule.
        SearchViewActivity search = follow(hub, SearchViewActivity.class);
        ((EditText) search.findViewById(R.id.hint_text)).setText("汽修");
        ((EditText) search.findViewById(R.id.hint_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        back(hub, search);
        assertEquals("汽修", started(hub, SearchMerchantActivity.class).getStringExtra("vaule"));
    }

    /** Picks a car in the car list after adding it there (as ModifyCarInfo would); returns its plate. */
    private static String chooseCar(Activity form, String model) throws Exception {
        // The car list loads behind a dialog, so its row count is taken only after the dialog
        // closes; before is the count the added car must raise by one.
        tap(form.findViewById(R.id.chexing_layout));
        ChooseCarListActivity cars = follow(form, ChooseCarListActivity.class);
        idleUntil(() -> !cars.dialog.isShowing());
        int before = count(cars.recyclerView);
        tap(cars.addCar);
        Intent add = started(cars, ModifyCarInfo.class);
        assertEquals("添加车辆", add.getStringExtra("type"));
        // The plate is Z plus a number from 10000 to 99999 taken from the clock, for a
        // non-negative clock value; for example, a nanoTime ending in 12345 gives Z22345. Repeated
        // runs against the same backend data therefore seldom collide.
        String plate = "Z" + (10000 + System.nanoTime() % 90000);
        // The car is stored directly through the AddCar endpoint in place of filling
        // ModifyCarInfo; the list is then handed result code 1003, and the test waits for it to
        // show one more row.
        post(Constant.AddCar, me() + "&diqu=鲁&chepaihao=" + plate + "&car=" + model + "&name=王小明");
        shadowOf(cars).receiveResult(add, 1003, null);
        idleUntil(() -> count(cars.recyclerView) == before + 1);
        // List rows show the region and the plate with a space between them, such as 鲁 Z22345,
        // while the form shows them joined; the row's default radio selects the car and rightText
        // confirms it.
        tap(rowWith(cars.recyclerView, "鲁 " + plate).findViewById(R.id.default_radio));
        tap(cars.rightText);
        back(form, cars);
        return plate;
    }

    /** Picks the shop through the city list and the shop list. */
    private static void chooseShop(Activity form, String city, String shop) {
        // The form or hub opens the city list by its own code, so the helper waits until a started
        // activity is queued before following it.
        idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        BeautyCityListActivity cities = follow(form, BeautyCityListActivity.class);
        tap(rowWith(cities.recyclerview, city));
        // Picking a city opens its shop list; the screens are then closed back in reverse order,
        // shops into cities and cities into the form, so each result reaches the screen that
        // started it.
        ChooseMerchantListActivity shops = follow(cities, ChooseMerchantListActivity.class);
        assertEquals("选择门店", shops.titleText.getText().toString());
        idleUntil(() -> !shops.dialog.isShowing());
        tap(rowWith(shops.recyclerView, shop));
        tap(shops.rightText);
        back(cities, shops);
        back(form, cities);
    }

    /**
     * The service id goes under both id and diyid because the hub sends one or the other by item:
     * diyid for typeid 2, id for typeid 1.
     */
    private static SubmitSubscribeMaintainActivity form(String typeid, String diyid) {
        return start(SubmitSubscribeMaintainActivity.class, new Intent().putExtra("typeid", typeid)
                .putExtra("id", diyid).putExtra("diyid", diyid));
    }

    /** Picks the time (now), types the phone and submits. */
    private static Map<String, Object> submit(SubmitSubscribeMaintainActivity form) throws Exception {
        // The picker is confirmed with whatever it shows, and that text in chooseTime is later
        // compared with the stored ftime, so the booking must keep it unchanged.
        tap(form.chooseTime);
        pickAsShown(form);
        form.userPhoneNumber.setText(CUSTOMER);
        tap(form.nextStep);
        waitToast("预约成功！");
        // A successful booking opens the booking manager in customer mode; the default of true
        // makes a missing extra fail the test.
        assertFalse(started(form, SubscribeMaintainManagerActivity.class).getBooleanExtra("isMerchant", true));
        Map<String, Object> booking = lastBooking();
        assertEquals(form.chooseTime.getText().toString(), booking.get("ftime"));
        // The stored plate begins with the one-character region, so substring(1) leaves the plate
        // alone; for example, 鲁Z22345 gives Z22345.
        dropCar(((String) booking.get("chepaihao")).substring(1));
        return booking;
    }

    @Test
    public void booksAMaintenanceAfterTheNameAndTheMileageAreGiven() throws Exception {
        loginAs(CUSTOMER, "123456");
        SubmitSubscribeMaintainActivity form = form("2", "101");
        assertEquals("保养预约", form.titleText.getText().toString());
        // Maintenance forms (typeid 2) hide the service chooser and check the name before the
        // mileage. The empty form first asks for a name, and once car, shop, time and phone are
        // set it still stops for the mileage.
        assertEquals(View.GONE, form.chooseService.getVisibility());
        tap(form.nextStep);
        assertEquals("告诉我们您的称呼", latestToast());
        String plate = chooseCar(form, "大众 帕萨特");
        assertEquals("大众 帕萨特", form.carType.getText().toString());
        // Choosing the car fills the model, the plate and the owner's name from the added car,
        // with the region joined to the plate without a space.
        assertEquals("鲁" + plate, form.carNumber.getText().toString());
        assertEquals("王小明", form.callName.getText().toString());
        tap(form.shopName);
        chooseShop(form, "张店区", "博大汽修厂");
        assertEquals("博大汽修厂", form.shopName.getText().toString());
        tap(form.chooseTime);
        pickAsShown(form);
        form.userPhoneNumber.setText(CUSTOMER);
        tap(form.nextStep);
        assertEquals("请输入您汽车的公里数", latestToast());
        form.gonglishuEt.setText("52000");
        Map<String, Object> booking = submit(form);
        assertEquals("常规保养", booking.get("typename"));
        // Shop ids are the backend ids of the shops picked by name: 7 here, 8 for 顺达快修, 3 for
        // 金漆汽车美容 and 5 for 快洁洗车.
        assertEquals("7", booking.get("shopid"));
        assertEquals("鲁" + plate, booking.get("chepaihao"));
        assertEquals("52000", booking.get("gongli"));
    }

    @Test
    public void submittingAfterTheLoginEndedAsksForALogin() throws Exception {
        loginAs(CUSTOMER, "123456");
        SharedPreferencesUtils.getInstance().saveUserInfo(RuntimeEnvironment.getApplication(), MyAreaTest.userInfo()); // as MyFragment keeps it
        SubmitSubscribeMaintainActivity form = form("1", "102");
        tap(form.chooseMerchant);
        chooseShop(form, "张店区", "顺达快修");
        tap(form.chooseTime);
        pickAsShown(form);
        // The login ends, as an answer 120120 clears it; the form stays filled.
        BridaRenApplication.getInstance().setResultBean(null);
        // The saved login state is emptied as well as the application's result bean, so neither
        // one still holds a login when nextStep is tapped.
        SharedPreferencesUtils.getInstance().saveUserState(RuntimeEnvironment.getApplication(), "");
        tap(form.nextStep);
        started(form, UserLoginActivity.class);
    }

    @Test
    public void deletingTheChosenCarLeavesNoCarChosen() throws Exception {
        newShopper();
        post(Constant.AddCar, me() + "&diqu=鲁&chepaihao=C12345&car=大众 朗逸&name=王小明"); // the default car
        post(Constant.AddCar, me() + "&diqu=鲁&chepaihao=C12346&car=丰田 凯美瑞&name=王小明");
        ChooseCarListActivity cars = start(ChooseCarListActivity.class, new Intent());
        idleUntil(() -> count(cars.recyclerView) == 2);
        // C12345, the car added first, is deleted after a confirmation. Once the list is down to
        // one row, confirming with rightText sets no result intent, so no car is handed back.
        tap(rowWith(cars.recyclerView, "鲁 C12345").findViewById(R.id.delete_));
        confirm("您确定要删除吗？");
        idleUntil(() -> count(cars.recyclerView) == 1);
        rowWith(cars.recyclerView, "鲁 C12346");
        tap(cars.rightText);
        assertNull(shadowOf(cars).getResultIntent());
    }

    @Test
    public void booksAnOilChange() throws Exception {
        loginAs(CUSTOMER, "123456");
        SubmitSubscribeMaintainActivity form = form("1", "102");
        // The oil-change form (typeid 1) opens the shop chooser from chooseMerchant rather than
        // shopName and is booked without any mileage.
        chooseCar(form, "丰田 凯美瑞");
        tap(form.chooseMerchant);
        chooseShop(form, "张店区", "顺达快修");
        Map<String, Object> booking = submit(form);
        assertEquals("机油更换", booking.get("typename"));
        assertEquals("8", booking.get("shopid"));
    }

    @Test
    public void booksABeautyServiceChosenBeforeTheShop() throws Exception {
        loginAs(CUSTOMER, "123456");
        SubmitSubscribeMaintainActivity form = form("4", "104");
        assertEquals("美容预约", form.titleText.getText().toString());
        // Beauty forms (typeid 4) hide the mileage field and refuse the shop until a service is
        // picked; pick(form, 1) chooses 打蜡封釉, which is later stored as classname.
        assertEquals(View.GONE, form.gonglishuLayout.getVisibility());
        tap(form.shopName);
        assertEquals("请先选择服务", latestToast());
        tap(form.showService);
        pick(form, 1);
        assertEquals("打蜡封釉", form.showService.getText().toString());
        chooseCar(form, "本田 思域");
        tap(form.shopName);
        chooseShop(form, "淄川区", "金漆汽车美容");
        Map<String, Object> booking = submit(form);
        assertEquals("打蜡封釉", booking.get("classname"));
        assertEquals("3", booking.get("shopid"));
    }

    @Test
    public void booksACarWashFromTheHub() throws Exception {
        // The wash item leads straight into the city and shop pickers, and after the shop is
        // picked the hub opens WashCarSubmitOrder.
        String me = loginAs(CUSTOMER, "123456").getData().getUser_id();
        SharedPreferencesUtils.getInstance().saveUserInfo(RuntimeEnvironment.getApplication(), MyAreaTest.userInfo()); // as MyFragment keeps it
        AutomobileServiceMaintainActivity hub = hub();
        tapMenu(hub, "预约洗车");
        chooseShop(hub, "张店区", "快洁洗车");
        WashCarSubmitOrder wash = follow(hub, WashCarSubmitOrder.class);
        assertEquals("快洁洗车", wash.washCarTV.getText().toString());
        // The expected car is read from the backend's my.cars list as this user's row whose
        // defaults is 1; the order screen shows its region and plate in two separate fields.
        Map<String, Object> car = data("my", "cars").stream().filter(c -> me.equals(c.get("user_id")) && "1".equals(c.get("defaults"))).findFirst().get();
        assertEquals("" + car.get("diqu") + car.get("chepaihao"), wash.diqu.getText().toString() + wash.carNumber.getText()); // the default car
        idleUntil(() -> wash.hintText.getText().toString().startsWith("当前排队人数"));
        // The queue size is read by removing every non-digit from the hint, so the hint must
        // contain no other digits; the stored number must then be larger than it.
        int waiting = Integer.parseInt(wash.hintText.getText().toString().replaceAll("\\D", ""));

        wash.userPhoneNumber.setText(""); // the prefilled phone cleared
        tap(wash.rightText);
        assertEquals("请填写手机号", latestToast());
        String plate = chooseCar(wash, "大众 朗逸");
        assertEquals("鲁", wash.diqu.getText().toString());
        assertEquals(plate, wash.carNumber.getText().toString());
        wash.userPhoneNumber.setText(CUSTOMER);
        tap(wash.rightText);
        waitToast("提交成功");
        // On success the wash order finishes itself rather than opening the manager as the other
        // forms do.
        assertTrue(wash.isFinishing());
        Map<String, Object> booking = lastBooking();
        assertEquals("鲁" + plate, booking.get("chepaihao"));
        assertEquals("5", booking.get("shopid"));
        // Wash bookings are stored under typeid 105.
        assertEquals("105", booking.get("typeid"));
        assertTrue(Integer.parseInt((String) booking.get("number")) > waiting);
        dropCar(plate);
    }
}
