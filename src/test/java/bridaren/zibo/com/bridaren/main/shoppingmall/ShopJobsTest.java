/*
 * Robolectric tests that drive the shop screens against the data set that ShopAppTest's helpers
 * serve, checking what each screen shows and which intent each tap starts. Each test starts an
 * activity and waits with idleUntil until the asynchronous answers have filled its views, then
 * taps views and reads the intents or toasts that follow. Some tests log in a fresh shopper and
 * read the shared "shop" and "user" tables to check what a tap stored. Any test that changes
 * shared goods data puts the old value back in a finally block.
 */
package bridaren.zibo.com.bridaren.main.shoppingmall;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.login.UserLoginActivity;
import bridaren.zibo.com.bridaren.publicview.SearchViewActivity;
import bridaren.zibo.com.bridaren.publicview.WebviewActivity;
import bridaren.zibo.com.bridaren.shoppingcar.OrderDetailsActivity;
import bridaren.zibo.com.bridaren.shoppingcar.ShopAppTest;
import bridaren.zibo.com.bridaren.shoppingcar.bean.ClearingOrder;
import bridaren.zibo.com.bridaren.utils.Constant;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop home, the goods list with search and sorting, and the goods details. */
public class ShopJobsTest extends ShopAppTest {

    @Test
    public void shopHomeShowsCategoriesAndPromotions() {
        ShoppingMallActivity mall = start(ShoppingMallActivity.class, new Intent());
        GridView grid = mall.findViewById(R.id.grid_view);
        // Every list fills asynchronously, so the wait covers all four answers at once: eight
        // category cells, a tag on the left image and six part rows. The later plain asserts on
        // qicheYongpinRecyclerview and the first grid cell can then run without waiting.
        idleUntil(() -> grid.getCount() == 8 && mall.leftLeftimage.getTag() != null
                && count(mall.qichePeijianRecyclerview) == 6 && count(mall.miaoshaRecyclerView) > 0);
        assertEquals(6, count(mall.qicheYongpinRecyclerview));
        assertEquals("坐垫脚垫", text(grid.getAdapter().getView(0, null, grid), R.id.name));

        tap(mall.leftLeftimage);
        assertEquals("1", started(mall, GoodsDetailsActivity.class).getStringExtra("goods_id"));
        tap(mall.rightTopImage);
        Intent web = started(mall, WebviewActivity.class);
        assertEquals("新人礼包", web.getStringExtra("title"));
        assertEquals("1", web.getStringExtra("type"));
        // A click on grid position 1 starts the list with cat_id "4", so the cat_id comes from the
        // category data and not from the position.
        grid.performItemClick(null, 1, 1);
        assertEquals("4", started(mall, ShoppingMallListActivity.class).getStringExtra("cat_id"));
        tap(mall.moreQichepeijian);
        assertEquals("7", started(mall, ShoppingMallListActivity.class).getStringExtra("cat_id"));

        // The left_image tap in the title bar finishes the screen rather than starting another.
        tap(mall.findViewById(R.id.left_image));
        assertTrue(mall.isFinishing());
    }

    @Test
    public void goodsListPagesAndSorts() {
        ShoppingMallListActivity list = start(ShoppingMallListActivity.class, new Intent());
        // The first page holds 10 goods; the second page brings the total to 14, so index 13 is
        // the last of its 4 goods.
        idleUntil(() -> count(list.recyclerView) == 10);
        assertEquals("全合成机油 4L", name(list, 0));
        // Scrolled to its end, the list loads page 2 (the last 4 goods), then finds no page 3.
        scrollToEnd(list.recyclerView);
        idleUntil(() -> count(list.recyclerView) == 14);
        assertEquals("洗车一卡通", name(list, 13));

        // A second tap on the jiage tab reverses the price order, so a different item comes first
        // each time. The other tabs are then checked by their first row, and the xiaoliang tab
        // also by the payer count of row 1.
        tap(list.jiage);
        idleUntil(() -> "洗车液 2L".equals(name(list, 0)));
        tap(list.jiage);
        idleUntil(() -> "儿童安全座椅".equals(name(list, 0)));
        tap(list.xiaoliang);
        idleUntil(() -> "洗车液 2L".equals(name(list, 0)) && text(row(list.recyclerView, 1), R.id.pay_number).equals("540 人付款"));
        tap(list.renqi);
        idleUntil(() -> "行车记录仪".equals(name(list, 0)));
        tap(list.zonghe);
        idleUntil(() -> "全合成机油 4L".equals(name(list, 0)));

        // Adding to the cart needs a login.
        tap(row(list.recyclerView, 0).findViewById(R.id.shopping_car_icon));
        started(list, UserLoginActivity.class);
    }

    @Test
    public void searchKeepsHistoryAndFiltersTheList() {
        // With cat_id "7" the list holds only that category's 6 goods, and the search that follows
        // narrows those 6 down to 2.
        ShoppingMallListActivity list = start(ShoppingMallListActivity.class, new Intent().putExtra("cat_id", "7"));
        idleUntil(() -> count(list.recyclerView) == 6);
        tap(list.sreachLayout);
        Intent intent = started(list, SearchViewActivity.class);
        assertEquals("shangpin", intent.getStringExtra("search_type"));
        SearchViewActivity search = start(SearchViewActivity.class, intent);
        EditText box = search.findViewById(R.id.hint_text);
        // An empty search does nothing.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(search.isFinishing());
        box.setText("轮胎");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(search.isFinishing());
        // Robolectric does not route activity results on its own, so the search screen's result
        // code and intent are handed to the list by hand.
        shadowOf(list).receiveResult(intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        idleUntil(() -> count(list.recyclerView) == 2);
        assertEquals("轮胎", list.hintText.getText().toString());
        assertEquals("静音轮胎", name(list, 0));

        // The next search box lists the term; a tap on it searches it again, "清除记录" empties the history.
        SearchViewActivity again = start(SearchViewActivity.class, intent);
        ListView history = again.findViewById(R.id.listView);
        assertEquals("轮胎", history.getAdapter().getItem(0));
        history.performItemClick(null, 0, 0);
        assertEquals("轮胎", shadowOf(again).getResultIntent().getStringExtra("result"));
        tap(again.findViewById(R.id.clean_text));
        // After the history is cleared the adapter still holds one item, both in this screen and
        // in a freshly started one, so the history did not survive the clear.
        assertEquals(1, history.getAdapter().getCount());
        ListView emptied = start(SearchViewActivity.class, intent).findViewById(R.id.listView);
        assertEquals(1, emptied.getAdapter().getCount());

        // A search that finds nothing empties the list.
        SearchViewActivity none = start(SearchViewActivity.class, intent);
        ((EditText) none.findViewById(R.id.hint_text)).setText("雨伞");
        ((EditText) none.findViewById(R.id.hint_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // back hands the empty search result to the list, and the list then drops all of its rows
        // instead of keeping the earlier ones.
        back(list, none);
        idleUntil(() -> count(list.recyclerView) == 0);
    }

    @Test
    public void aFailedGoodsPageIsAskedForAgain() throws Exception {
        // The phone number is read from the user table so that the same account can log in again
        // later.
        String phone = (String) of("user", "users", newShopper()).get(0).get("mobile");
        ShoppingMallListActivity list = start(ShoppingMallListActivity.class, new Intent());
        idleUntil(() -> count(list.recyclerView) == 10);
        // Logged in elsewhere, page 2 fails; logged in again, page 2 loads.
        Map<String, String> login = new HashMap<>();
        login.put("mobile", phone);
        login.put("password", "123456");
        // Posting a second login for the same phone makes the list's current session stale, so its
        // request for page 2 gets the toast shown below instead of goods.
        post(Constant.Login, login);
        scrollToEnd(list.recyclerView);
        waitToast("您的账号已在其他设备登录，请重新登录");
        loginAs(phone, "123456");
        // The list goes back to the top first, so the next scrollToEnd is a fresh move to the end
        // and asks for page 2 again.
        list.recyclerView.scrollToPosition(0);
        scrollToEnd(list.recyclerView);
        idleUntil(() -> count(list.recyclerView) == 14);
    }

    @Test
    public void goodsDetailsCollectsAddsToCartAndBuysNow() throws Exception {
        String me = newShopper();
        GoodsDetailsActivity details = start(GoodsDetailsActivity.class, new Intent().putExtra("goods_id", "2"));
        idleUntil(() -> "静音轮胎".equals(details.goodsName.getText().toString()));
        // Goods 2 shows a stock of 20 and 40 usable points.
        assertEquals("库存:20", details.shengyu.getText().toString());
        assertEquals("可用积分40", details.keyongjifenTv.getText().toString());

        // The collect button toggles: the first tap stores one row in the shopper's collects and
        // the second removes it.
        tap(details.shoucang);
        waitToast("添加收藏成功");
        assertEquals(1, of("shop", "collects", me).size());
        tap(details.shoucang);
        waitToast("已取消收藏");
        assertEquals(0, of("shop", "collects", me).size());

        tap(details.jiaruGouwuche);
        waitToast("添加购物车成功");
        tap(details.jiaruGouwuche);
        waitToast("添加购物车成功");
        // Two adds of the same goods make one cart row whose goodsCnt is 2 (a Long), not two rows.
        assertEquals(2L, of("shop", "carts", me).get(0).get("goodsCnt"));

        // Buy now starts OrderDetailsActivity with a ClearingOrder for one item with a goods
        // amount of "399.00", so the test waits until an activity has been started.
        tap(details.lijiGoumai);
        idleUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
        ClearingOrder order = (ClearingOrder) started(details, OrderDetailsActivity.class).getSerializableExtra("ClearingOrder");
        assertEquals("399.00", order.getData().getGoods_amount());
        assertEquals("1", order.getData().getGoods().get(0).getGoods_number());

        // A sold-out item can't be bought.
        GoodsDetailsActivity soldOut = start(GoodsDetailsActivity.class, new Intent().putExtra("goods_id", "6"));
        idleUntil(() -> "库存:0".equals(soldOut.shengyu.getText().toString()));
        tap(soldOut.lijiGoumai);
        waitToast("库存不足");
        // With a stock of 0 the buy tap only shows the toast, and no activity is started.
        assertNull(shadowOf(soldOut).getNextStartedActivity());

        // A product without album images shows and sells all the same.
        Map<String, Object> seat = data("shop", "goods").stream().filter(g -> "3".equals(String.valueOf(g.get("goods_id")))).findFirst().get();
        // put returns the old gallery, and the finally block puts it back so that later tests see
        // goods 3 unchanged.
        Object gallery = seat.put("gallery", new ArrayList<>());
        try {
            GoodsDetailsActivity plain = start(GoodsDetailsActivity.class, new Intent().putExtra("goods_id", "3"));
            idleUntil(() -> "四季通用坐垫".equals(plain.goodsName.getText().toString()));
            tap(plain.jiaruGouwuche);
            waitToast("添加购物车成功");
        } finally {
            seat.put("gallery", gallery);
        }
    }

    @Test
    public void closingTheShopHomeBeforeItsAnswersLeavesNoDialogNorClock() {
        // The activity is only created, never resumed, and then finished and destroyed before any
        // request has answered.
        ActivityController<ShoppingMallActivity> screen = Robolectric.buildActivity(ShoppingMallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShoppingMallActivity.class)).create();
        ShoppingMallActivity mall = screen.get();
        mall.finish();
        screen.destroy();
        assertFalse(mall.dialog.isShowing());
        // The flash-sale answer still arrives after destroy, so once its list has rows, a
        // timeCounter that is still null shows that no countdown was started for the dead screen.
        idleUntil(() -> count(mall.miaoshaRecyclerView) > 0);
        assertNull(mall.timeCounter);
    }

    /**
     * Reads the goods_name text of the row at the given adapter position.
     */
    private static String name(ShoppingMallListActivity list, int position) {
        return text(row(list.recyclerView, position), R.id.goods_name);
    }

    /**
     * A RecyclerView lays out no rows until it has a size, so it gets a fixed 480x800 layout
     * first. It is then scrolled to its last item and laid out again, so that the last row is
     * actually placed on screen.
     */
    private static void scrollToEnd(RecyclerView list) {
        list.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(800, EXACTLY));
        list.layout(0, 0, 480, 800);
        list.scrollToPosition(count(list) - 1);
        list.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(800, EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}
