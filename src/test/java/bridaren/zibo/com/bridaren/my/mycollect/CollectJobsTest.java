/*
 * Robolectric tests drive the favourites screen. Favourites are seeded straight into the backend's
 * "shop" lists, then the test opens goods, adds to the cart, and runs edit mode with its single,
 * empty and select-all deletes. The second test starts with a taken-over token, so the first load
 * fails and a later delete still reaches the server. shop() reaches those lists the same way
 * cards() reaches the card lists.
 */
package bridaren.zibo.com.bridaren.my.mycollect;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.State;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.main.shoppingmall.GoodsDetailsActivity;
import bridaren.zibo.com.bridaren.my.membercenter.CardsAreaTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class CollectJobsTest extends CardsAreaTest {

    /** Favourites: a goods item opens, one goes to the cart; editing, deleting nothing is refused, then one, then all. */
    @Test
    public void favourites() throws Exception {
        Object id = cardsUser().get("user_id");
        // Goods 1 and 3 become the new user's favourites; the detail opened for 全合成机油 4L carries
        // goods_id "1".
        for (String goods : new String[]{"1", "3"}) {
            Map<String, Object> collect = new LinkedHashMap<>();
            collect.put("user_id", id);
            collect.put("goods_id", goods);
            shop("collects").add(collect);
        }
        MyCollectActivity collect = open(MyCollectActivity.class);
        RecyclerView list = collect.findViewById(R.id.recyclerView_my_collect);
        idleUntil(() -> row(list, "四季通用坐垫") != null);
        assertTrue(contains(row(list, "全合成机油 4L"), "¥199.00"));
        row(list, "全合成机油 4L").performClick();
        assertEquals("1", started(collect, GoodsDetailsActivity.class).getStringExtra("goods_id"));
        click(row(list, "四季通用坐垫"), "加入购物车");
        toast("已成功的添加到购物车");
        // The cart is searched by user_id as a string.
        assertNotNull(State.find(shop("carts"), "user_id", String.valueOf(id)));

        // right_text switches to edit mode, and its label turns to 完成.
        click(collect, R.id.right_text);
        assertEquals("完成", text(collect, R.id.right_text));
        click(collect, R.id.delete);
        // Deleting with nothing ticked is refused before one row is ticked and deleted.
        toast("请选择要删除的商品");
        row(list, "全合成机油 4L").findViewById(R.id.ischeck).performClick();
        click(collect, R.id.delete);
        idleUntil(() -> row(list, "全合成机油 4L") == null);
        // Select-all followed by delete empties the list; the empty hint shows and the edit button
        // is hidden.
        click(collect, R.id.choose_all);
        click(collect, R.id.delete);
        idleUntil(() -> collect.findViewById(R.id.hint_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, collect.findViewById(R.id.right_text).getVisibility());
    }

    /** After a failed first load, editing and deleting sends an empty selection (the server answers). */
    @Test
    public void deleteAfterAFailedLoad() throws Exception {
        // The token changes before the screen opens, so the first load fails and a dialog offering
        // 再次刷新 appears.
        cardsUser().put("token", "taken-over");
        MyCollectActivity collect = open(MyCollectActivity.class);
        idleUntil(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "再次刷新") != null);
        click(collect, R.id.right_text);
        click(collect, R.id.delete);
        // The delete still goes out with nothing loaded, and the server's taken-over message is
        // shown.
        toast("您的账号已在其他设备登录，请重新登录");
    }

    /**
     * Uses the same unchecked casts as cards, over the backend's "shop" lists; a missing "shop"
     * entry throws NullPointerException.
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> shop(String name) {
        return (List<Map<String, Object>>) ((Map<String, Object>) backendData().get("shop")).get(name);
    }
}
