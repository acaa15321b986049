/*
 * Tests the stores tab by placing a StoreFragment in a plain BaseActivity, the way MainActivity
 * shows it, and waiting until its loading dialog closes. Through the fragment's own fields the
 * tests check location-ordered listing, paging and failed answers. They follow intents the host
 * queues to the search screen, the dialer, the route screen and the store details, handing the
 * search result back with back(). The last test opens SearchMerchantActivity, which holds its own
 * StoreFragment, and leaves it before a refresh is answered.
 */
package bridaren.zibo.com.bridaren.store;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.bean.LocationBean;
import bridaren.zibo.com.bridaren.main.beautityrinse.GDirectionsActivity;
import bridaren.zibo.com.bridaren.main.beautityrinse.MerchantDetailActivity;
import bridaren.zibo.com.bridaren.main.subscribemaintain.SearchMerchantActivity;
import bridaren.zibo.com.bridaren.publicview.BaseActivity;
import bridaren.zibo.com.bridaren.publicview.SearchViewActivity;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.Constant;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stores tab (StoreFragment as MainActivity shows it, in a BaseActivity) and its search. */
public class StoresTabTest extends StoreAppTest {

    private BaseActivity host;

    private StoreFragment tab() {
        // host is kept so intents the fragment starts can be read and results handed back to it.
        // commitNow adds the fragment at once, so its views and first request exist before the
        // wait.
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        StoreFragment tab = new StoreFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        loaded(tab);
        return tab;
    }

    private static void loaded(StoreFragment tab) {
        // The fragment's dialog closing marks the end of a load, so every step that triggers a
        // request waits here before reading the list.
        idleUntil(() -> !tab.dialog.isShowing());
    }

    private static String name(StoreFragment tab, int position) {
        return text(row(tab.recyclerView, position), R.id.merchant_name);
    }

    @Test
    public void listsNearestStoresFirstAndPagesToTheEnd() {
        // The location is set where the nearest store stands, so that store leads the list at
        // 0.0km.
        BridaRenApplication.getInstance().setLocationBean(new LocationBean("36.8131", "118.0549"));
        StoreFragment tab = tab();
        // The back arrow is hidden when the tab is shown in the main screen.
        // SearchMerchantActivity uses it to leave.
        assertEquals(View.GONE, tab.leftImage.getVisibility());
        int stores = count(tab.recyclerView);
        assertTrue(stores > 1);
        assertEquals("淄博车之家美容店", name(tab, 0));
        assertEquals("0.0km", text(row(tab.recyclerView, 0), R.id.distance));

        RecyclerView list = tab.recyclerView;
        // The list is shrunk to 150 high so a scroll can reach its end and ask for page 2. Page 2
        // adds no rows, so the count stays the same.
        list.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(150, EXACTLY));
        list.layout(0, 0, 480, 150);
        list.scrollBy(0, 10000);
        loaded(tab);
        assertEquals(2, tab.CurentPage);
        assertEquals(stores, count(list));
        // An answer that is not JSON (a proxy's error page) is a failed request; the rows stay.
        tab.handler.obtainMessage(StoreFragment.OnRefreshCode, "<html>502 Bad Gateway</html>").sendToTarget();
        idleUntil(() -> "请求失败！".equals(latestToast()));
        assertEquals(stores, count(list));
    }

    @Test
    public void searchesStoresAndKeepsTheTermsAsHistory() {
        StoreFragment tab = tab();
        int all = count(tab.recyclerView);
        tap(tab.sreachLayout);
        SearchViewActivity search = follow(host, SearchViewActivity.class);
        // The search screen is opened in merchant mode, and the term typed there comes back
        // through its result to filter the tab and fill hintText.
        assertEquals("shangjia", search.getIntent().getStringExtra("search_type"));
        ((EditText) search.findViewById(R.id.hint_text)).setText("亮车");
        ((EditText) search.findViewById(R.id.hint_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        back(host, search);
        loaded(tab);
        assertEquals(1, count(tab.recyclerView));
        assertEquals("亮车坊", name(tab, 0));
        assertEquals("亮车", tab.hintText.getText().toString());

        // the term is now in the merchant history: cancel clears the search, the history row repeats it
        tap(tab.sreachLayout);
        search = follow(host, SearchViewActivity.class);
        // Cancelling sends back an empty term, so the tab reloads every store and clears hintText.
        tap(search.findViewById(R.id.cancle_text));
        back(host, search);
        loaded(tab);
        assertEquals(all, count(tab.recyclerView));
        assertEquals("", tab.hintText.getText().toString());
        tap(tab.sreachLayout);
        search = follow(host, SearchViewActivity.class);
        ListView history = search.findViewById(R.id.listView);
        assertEquals("亮车", history.getAdapter().getItem(0));
        // Picking the history row runs the same search again, without typing.
        shadowOf(history).performItemClick(0);
        back(host, search);
        loaded(tab);
        assertEquals("亮车坊", name(tab, 0));
    }

    @Test
    public void callsNavigatesToAndOpensAStore() {
        StoreFragment tab = tab();
        View row = row(tab.recyclerView, 0);
        // With CALL_PHONE granted, confirming the dialog places the call directly as an
        // ACTION_CALL. The dial intent has no component, so it is read raw instead of through
        // started().
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(row.findViewById(R.id.dianhua));
        confirm("立刻拨打05331234501");
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:05331234501", call.getDataString());

        // The same row is reused. Each tap's intent is taken off the host's queue in turn.
        tap(row.findViewById(R.id.daohang));
        Intent route = started(host, GDirectionsActivity.class);
        assertEquals("淄博车之家美容店", route.getStringExtra("merchantName"));
        assertEquals("36.8131", route.getStringExtra("lat"));

        tap(row);
        Intent detail = started(host, MerchantDetailActivity.class);
        assertEquals(Constant.BeautyInfo, detail.getStringExtra("url"));
        assertEquals("1", detail.getStringExtra("beauty_id"));
    }

    @Test
    public void searchMerchantScreenListsTheMatches() {
        // The search term arrives in the extra named "vaule", and the screen's StoreFragment shows
        // it as hintText and lists only matching stores.
        ActivityController<SearchMerchantActivity> controller = Robolectric.buildActivity(SearchMerchantActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchMerchantActivity.class).putExtra("vaule", "美容")).setup();
        SearchMerchantActivity screen = controller.get();
        StoreFragment list = (StoreFragment) screen.getSupportFragmentManager().findFragmentById(R.id.frament);
        loaded(list);
        assertEquals("美容", list.hintText.getText().toString());
        assertEquals(2, count(list.recyclerView));
        assertTrue(name(list, 0).contains("美容") && name(list, 1).contains("美容"));
        // Pulled to refresh, then left by the back arrow before the answer: the answer is dropped.
        list.recyclerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.recyclerView.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 10, 600, 0));
        list.leftImage.performClick();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        idleUntilAnswered();
    }
}
