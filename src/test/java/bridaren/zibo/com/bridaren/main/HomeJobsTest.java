/*
 * Exercises the home area's screens end to end on Robolectric against the backend: the home
 * fragment, its grid of entries with the login and membership gates behind them, policy search,
 * store reviews, merchant lists and details, news, sign-in, notices and driving directions. Tests
 * edit the backend's live data through home(), profile() and copies(), and most put it back in
 * finally blocks. network() swaps OkHttpUtils' client for one that answers every call with a fixed
 * body or fails it, and backend() swaps in a plain client again. The public static helpers here
 * are also used by other test classes.
 */
package bridaren.zibo.com.bridaren.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.AppTest;
import bridaren.zibo.com.bridaren.MainActivity;
import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.bean.LocationBean;
import bridaren.zibo.com.bridaren.login.UserLoginActivity;
import bridaren.zibo.com.bridaren.main.bean.GetCarPolicyInfo;
import bridaren.zibo.com.bridaren.main.bean.LoopList;
import bridaren.zibo.com.bridaren.main.beautityrinse.BeautityRinseActivity;
import bridaren.zibo.com.bridaren.main.beautityrinse.GDirectionsActivity;
import bridaren.zibo.com.bridaren.main.beautityrinse.MerchantDetailActivity;
import bridaren.zibo.com.bridaren.main.beautityrinse.MerchantListActivity;
import bridaren.zibo.com.bridaren.main.beautityrinse.gaode.ToastUtil;
import bridaren.zibo.com.bridaren.main.newspackage.NewsCenterActivity;
import bridaren.zibo.com.bridaren.main.newspackage.NewsDetailsActivity;
import bridaren.zibo.com.bridaren.main.notification.NotificationCenterActivity;
import bridaren.zibo.com.bridaren.main.recycleadapter.OneAdapter;
import bridaren.zibo.com.bridaren.my.activation.YiKaTongActivationActivity;
import bridaren.zibo.com.bridaren.my.bean.UserInfo;
import bridaren.zibo.com.bridaren.my.membercenter.ApplyForMemberCard;
import bridaren.zibo.com.bridaren.my.membercenter.CardPackageActivity;
import bridaren.zibo.com.bridaren.my.subscribemaintainmanager.SubscribeDetailsActivity;
import bridaren.zibo.com.bridaren.publicview.SearchViewActivity;
import bridaren.zibo.com.bridaren.shoppingcar.ShopAppTest;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.NetTools;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home area's jobs (issue 4), each on its real screens against the backend replacement. */
public class HomeJobsTest extends AppTest {

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Builds the activity with the given intent and runs it through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void assertOpened(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    static Intent started(Activity activity) {
        // Consumes the oldest recorded start, or returns null if there is none, so calls in a row
        // see starts in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for the next activity the screen starts. */
    public static Intent next(Activity activity) {
        // The one-element array lets the lambda keep the intent it found; each poll consumes one
        // start.
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Row position of a list, made and bound as the list would. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creating and binding a holder by hand runs the adapter's bind for any position, off
        // screen too, without laying out or scrolling the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static int rows(Activity activity, int id) {
        return ShopAppTest.count(activity.findViewById(id));
    }

    /** The rows of a screen's BaseQuickAdapter list (recyclerView). */
    static int items(Activity activity) {
        // Counts the adapter's data list, so header and load-more rows are not included.
        return ((BaseQuickAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter()).getData().size();
    }

    /** Scrolled to the end twice: the load-more row asks for the second page, a full one, then the third, up to total items. */
    static void pageToTheEnd(Activity screen, int total) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Waits for the first page of 10, so the bind below reaches the real last row.
        idleUntil(() -> items(screen) >= 10);
        // Binding the last row, the load-more row, makes the list ask for the next page.
        row(list, list.getAdapter().getItemCount() - 1);
        idleUntil(() -> items(screen) >= 20);
        row(list, list.getAdapter().getItemCount() - 1);
        // For example, with 25 items in the backend the list holds 10, then 20, then 25 after the
        // third request.
        idleUntil(() -> items(screen) == total);
    }

    /** Scrolling to the end of an XRecyclerView: its listener's onLoadMore. */
    static void loadMore(View list) throws Exception {
        // mLoadingListener is private in XRecyclerView. Calling its onLoadMore does what reaching
        // the end of the list would.
        Field listener = list.getClass().getDeclaredField("mLoadingListener");
        listener.setAccessible(true);
        ((com.jcodecraeer.xrecyclerview.XRecyclerView.LoadingListener) listener.get(list)).onLoadMore();
    }

    static void confirmDialog() {
        // The latest dialog has to be an AlertDialog, or the cast fails.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> profile(String userId) {
        // Profiles are matched on user_id as text, so numeric and string ids both match. The map
        // returned is live, so a put changes later server answers.
        for (Map<String, Object> profile : (List<Map<String, Object>>) ((Map<String, Object>) backendData().get("my")).get("profiles")) {
            if (userId.equals(String.valueOf(profile.get("user_id")))) {
                return profile;
            }
        }
        throw new AssertionError("no profile " + userId);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> home(String list) {
        // The live list from the backend's home area; changes to it show up in later answers.
        return (List<Map<String, Object>>) ((Map<String, Object>) backendData().get("home")).get(list);
    }

    /** Puts n copies of the item, with ids prefix0, prefix1..., at the start of the backend's list; returns them. */
    static List<Map<String, Object>> copies(List<Map<String, Object>> list, Map<String, Object> item, int n, String prefix) {
        List<Map<String, Object>> copies = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Each copy is a shallow copy of the item with only its id changed; nested values stay
            // shared with the item.
            Map<String, Object> copy = new LinkedHashMap<>(item);
            copy.put("id", prefix + i);
            copies.add(copy);
        }
        // The copies go in at the front of the list. Their distinct ids keep them unequal to the
        // original, so a later removeAll takes out only them.
        list.addAll(0, copies);
        return copies;
    }

    /** The app's next calls get this body as the server's answer, or fail as with no network (null); backend() ends it. */
    static void network(String body) {
        // Replaces OkHttpUtils' shared client for every later request from any screen, until
        // backend() runs; meanwhile no request reaches the server.
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            if (body == null) {
                // An IOException from an interceptor fails the call like a lost network, so the
                // app's error path runs.
                throw new IOException("no network");
            }
            // Every request, whatever its URL, gets status 200 and this same body.
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("text/html"), body)).build();
        }).build());
    }

    static void backend() {
        // Later requests go to the backend again.
        OkHttpUtils.initClient(new OkHttpClient());
    }

    @Test
    public void homeTabShowsBannerFlashSaleAndAdGridsAndOpensItsEntries() {
        // A bare AppCompatActivity hosts the fragment alone, so none of MainActivity's own
        // start-up runs.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MainFragment home = new MainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // The banner view wraps a ViewPager as its first child.
        ViewPager banner = (ViewPager) ((ViewGroup) host.findViewById(R.id.default_banner)).getChildAt(0);
        // The banner, the flash sale rows and the grid title come from separate calls, so the wait
        // covers all three.
        idleUntil(() -> text(host, R.id.grid_tile3).length() > 0 && rows(host, R.id.goods_item) == 2
                && banner.getAdapter() != null);
        assertEquals(3, banner.getAdapter().getCount());
        ((View) banner.getAdapter().instantiateItem(banner, 2)).performClick();
        assertTrue(started(host).getStringExtra("url").endsWith("h5/insurance.html"));
        // The sale ends 5 h after the server started: 4 h and some minutes are left.
        assertEquals("04", text(host, R.id.hour_text));
        row(host.findViewById(R.id.goods_item), 0).performClick();
        // Row 0 of the flash sale passes its goods id on.
        assertEquals("1", started(host).getStringExtra("goods_id"));
        assertEquals("热门推荐", text(host, R.id.grid_tile1));
        GridView hot = host.findViewById(R.id.main_bottom_gridview_item1);
        assertEquals(4, hot.getAdapter().getCount());
        // With a null view, the grid's listener gets position 2 and id 2.
        hot.performItemClick(null, 2, 2);
        assertTrue(started(host).getStringExtra("context").contains("99元"));

        GridView entries = host.findViewById(R.id.grid_view);
        // Grid position 6 opens the news centre. Position 4 needs a login, and nobody is logged in
        // here.
        entries.performItemClick(null, 6, 6);
        assertOpened(NewsCenterActivity.class, started(host));
        entries.performItemClick(null, 4, 4);
        assertOpened(UserLoginActivity.class, started(host));
        host.findViewById(R.id.message_icon).performClick();
        assertOpened(NotificationCenterActivity.class, started(host));
        host.findViewById(R.id.sreach_layout).performClick();
        assertEquals("shangpin", started(host).getStringExtra("search_type"));
        // onActivityResult is called directly with the search screen's result code, as if a search
        // for the given text had come back.
        home.onActivityResult(MainFragment.SearchResult, SearchViewActivity.SearchViewActivityResultCode, new Intent().putExtra("result", "机油"));
        assertEquals("机油", text(host, R.id.hint_text));
        // The returned text becomes the hint and is also passed to the next screen under the key
        // vaule.
        assertEquals("机油", started(host).getStringExtra("vaule"));

        // The vlayout banner section shows the banners it is given, not its sample pages.
        OneAdapter section = new OneAdapter(host, new LinearLayoutHelper(), 1);
        // Two banners parsed from JSON, so the pager should have exactly two pages.
        section.setNewData(new Gson().fromJson("{\"data\":[{\"ad_img\":\"a.png\"},{\"ad_img\":\"b.png\"}]}", LoopList.class).getData());
        RecyclerView sections = new RecyclerView(host);
        sections.setLayoutManager(new VirtualLayoutManager(host));
        sections.setAdapter(section);
        // row() binds the section's only row without laying out the RecyclerView.
        ViewPager pages = (ViewPager) ((ViewGroup) row(sections, 0).findViewById(R.id.default_banner)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
    }

    @Test
    public void aFlashSaleThatHasEndedShowsNoTimeLeft() {
        Map<String, Object> sale = home("sale").get(0);
        // put returns the old value for the finally block to restore; -1 hours puts the end of the
        // sale in the past.
        Object hours = sale.put("ends_in_hours", -1L);
        try {
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainFragment()).commitNow();
            idleUntil(() -> rows(host, R.id.goods_item) == 2);
            // An ended sale shows zeros in all three fields, not a negative time.
            assertEquals("00", text(host, R.id.hour_text));
            assertEquals("00", text(host, R.id.minute_text));
            assertEquals("00", text(host, R.id.millisecond_text));
        } finally {
            sale.put("ends_in_hours", hours);
        }
    }

    @Test
    public void homeGridGatesOnUserInfoAndMembership() throws Exception {
        loginAs("13800000001", "123456");
        String[] reply = new String[1];
        Map<String, String> login = new LinkedHashMap<>();
        login.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
        login.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
        // A UserInfo request sent with the stored login's token and logincode. Either callback
        // ends the wait; an error leaves an empty string.
        NetTools.getInstance().postRequest(0, Constant.UserInfo, login, new NetTools.RequestReslut() {
            public void onResponse(String response, int id) {
                reply[0] = response;
            }

            public void onError(int id) {
                reply[0] = "";
            }
        });
        idleUntil(() -> reply[0] != null);
        // Makes user 1 a VIP in the live profile before MainActivity starts.
        profile("1").put("is_vip", "1");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView entries = main.findViewById(R.id.grid_view);
        shadowOf(main).clearNextStartedActivities();
        // The first tap at position 4 only fetches the user info; nothing is started until it
        // arrives.
        entries.performItemClick(null, 4, 4);
        idleUntil(() -> main.getUserInfo() != null);
        assertNull(started(main));
        // With the info held, the same tap opens sign-in.
        entries.performItemClick(null, 4, 4);
        Intent signIn = started(main);
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        // Position 5 for a VIP opens the card package.
        entries.performItemClick(null, 5, 5);
        assertOpened(CardPackageActivity.class, started(main));
        entries.performItemClick(null, 1, 1);
        assertEquals("保险服务", started(main).getStringExtra("title"));

        // Back from signing in, the user info is dropped and fetched again on the next tap.
        profile("1").put("is_vip", "0");
        // The sign-in result makes MainActivity drop its user info, so the next tap fetches it
        // again and sees is_vip 0.
        shadowOf(main).receiveResult(signIn, SignInActivity.SignInActivityResultCode, null);
        assertNull(main.getUserInfo());
        entries.performItemClick(null, 5, 5);
        idleUntil(() -> main.getUserInfo() != null);
        entries.performItemClick(null, 5, 5);
        // No longer a VIP, position 5 opens the activation screen instead.
        assertOpened(YiKaTongActivationActivity.class, started(main));
    }

    @Test
    public void policySearchChecksInputAndListsThePolicies() throws Exception {
        loginAs("13800000001", "123456");
        SearchInsuranceActivity search = start(SearchInsuranceActivity.class, new Intent());
        EditText name = search.findViewById(R.id.user_name);
        EditText plate = search.findViewById(R.id.car_number);
        View commit = search.findViewById(R.id.commit_button);
        ((Spinner) search.findViewById(R.id.spinner)).setSelection(14);
        // The selection reaches the screen through the spinner's listener, which runs on the
        // looper.
        idleUntil(() -> "鲁".equals(search.getStrProvince()));

        commit.performClick();
        // An empty name is refused first, before any request is sent.
        assertEquals("请填写用户名", latestToast());
        name.setText("张三");
        plate.setText("鲁C1234");
        commit.performClick();
        // The six-character plate is refused before any request; the seven-character one below
        // passes the check.
        assertEquals("车牌号不合法", latestToast());

        // A name the server holds no policy for: its message, and the list is not opened.
        name.setText("王五");
        plate.setText("鲁C12345");
        commit.performClick();
        // The server's message for a name it holds no policy for is toasted.
        idleUntil(() -> "未查询到参保信息".equals(latestToast()));
        assertNull(started(search));

        // Lower case is upper-cased before the check and the query.
        name.setText("张三");
        plate.setText("鲁c12345");
        commit.performClick();
        Intent list = next(search);
        // The plate is passed on upper-cased in the chepaihao extra.
        assertEquals("鲁C12345", list.getStringExtra("chepaihao"));
        // The policies reach the list screen as a Parcelable extra.
        GetCarPolicyInfo policies = list.getParcelableExtra("array");
        assertEquals(2, policies.getData().size());

        DisplayInsuranceActivity display = start(DisplayInsuranceActivity.class, list);
        View first = row(display.findViewById(R.id.recycler_view), 0);
        assertEquals(2, rows(display, R.id.recycler_view));
        assertEquals("中国人保", ((TextView) first.findViewById(R.id.toubao_gongsi)).getText().toString());
        // Keeps the current list object so a refreshed list can be told apart by identity.
        Object shown = display.getMyadapter().getList();
        display.requestJson();
        // A new request replaces the adapter's list with a new one that still holds two rows.
        idleUntil(() -> display.getMyadapter().getList() != shown && rows(display, R.id.recycler_view) == 2);

        // An answer that is not JSON: the request failed, the policies shown stay, the search opens nothing.
        network("");
        display.requestJson();
        idleUntil(() -> "请求失败".equals(latestToast()));
        assertEquals(2, rows(display, R.id.recycler_view));
        // Clearing the toasts makes the wait below see a new toast, not the one just shown.
        ShadowToast.reset();
        commit.performClick();
        idleUntil(() -> "请求失败".equals(latestToast()));
        assertNull(started(search));
        // Puts the plain client back for the rest of the tests.
        backend();
    }

    @Test
    public void reviewAStorePickedFromTheListThenSeeMyReviewsPageByPage() throws Exception {
        loginAs("13800000001", "123456");
        EvaluationStoreListActivity stores = start(EvaluationStoreListActivity.class, new Intent());
        RecyclerView storeList = stores.findViewById(R.id.recyclerview);
        // Four stores come from the backend.
        idleUntil(() -> storeList.getAdapter().getItemCount() == 4);
        // Tapping row 1 selects that store; right_text confirms the choice and sets it as the
        // result.
        row(storeList, 1).performClick();
        stores.findViewById(R.id.right_text).performClick();
        assertEquals(EvaluationStoreListActivity.EvaluationStoreListActivityCode, shadowOf(stores).getResultCode());
        Intent picked = shadowOf(stores).getResultIntent();

        UserInfo user = new Gson().fromJson("{\"data\":{\"mobile_phone\":\"13800000001\",\"face\":\"\"}}", UserInfo.class);
        EvaluationActivity review = start(EvaluationActivity.class, new Intent().putExtra("userInfo", user));
        review.findViewById(R.id.choose_store_list).performClick();
        // Hands the picked store back as the store list's result.
        shadowOf(review).receiveResult(shadowOf(review).getNextStartedActivity(),
                EvaluationStoreListActivity.EvaluationStoreListActivityCode, picked);
        assertEquals(picked.getStringExtra("shopName"), text(review, R.id.store_name));
        // A rating of 4 shows its matching word in title_evaluate.
        review.materialRatingbar.setRating(4);
        assertEquals("好", text(review, R.id.title_evaluate));
        review.evaluationContent.setText("洗得很干净");
        review.findViewById(R.id.release_button).performClick();
        idleUntil(() -> "评价已提交".equals(latestToast()) && review.isFinishing());
        // The new review is appended last to the backend's comments, with the star as the string
        // "4" and the picked shop's id.
        Map<String, Object> saved = home("comments").get(home("comments").size() - 1);
        assertEquals("4", saved.get("star"));
        assertEquals(picked.getStringExtra("shopid"), saved.get("shop_id"));

        // Eleven more reviews of user 1: the list shows 10, then the rest on scrolling.
        for (int i = 0; i < 11; i++) {
            Map<String, Object> comment = new LinkedHashMap<>(saved);
            comment.put("id", "old" + i);
            home("comments").add(0, comment);
        }
        // Counts all of user 1's reviews, copies included; paging must end at this count.
        long mine = home("comments").stream().filter(c -> "1".equals(c.get("user_id"))).count();
        // right_text on the review screen opens the user's own review list.
        review.findViewById(R.id.right_text).performClick();
        MyEvaluationListActivity reviews = start(MyEvaluationListActivity.class, next(review));
        // The first page holds 10 reviews.
        idleUntil(() -> rows(reviews, R.id.recyclerview) == 10);
        assertEquals("洗得很干净", ((TextView) row(reviews.findViewById(R.id.recyclerview), 0)
                .findViewById(R.id.evaluation_text)).getText().toString());
        // A load-more that fails: the next one asks for the same page.
        network(null);
        loadMore(reviews.findViewById(R.id.recyclerview));
        idleUntil(() -> "请求失败！".equals(latestToast()));
        backend();
        loadMore(reviews.findViewById(R.id.recyclerview));
        // If the failed page had been skipped, the list would stop short of mine.
        idleUntil(() -> rows(reviews, R.id.recyclerview) == mine);
    }

    @Test
    public void storeAndRepairListsAskAgainForAPageThatFailed() throws Exception {
        // Ten more beauty and repair merchants: both lists have a second page.
        List<Map<String, Object>> merchants = home("merchants");
        List<Map<String, Object>> added = new ArrayList<>();
        for (String kind : new String[]{"beauty", "repair"}) {
            // Copies the first merchant of each kind 10 times, with ids prefixed by the kind.
            added.addAll(copies(merchants, merchants.stream().filter(m -> kind.equals(m.get("kind"))).findFirst().get(), 10, kind));
        }
        try {
            EvaluationStoreListActivity stores = start(EvaluationStoreListActivity.class, new Intent());
            RepairListActivity repair = start(RepairListActivity.class, new Intent().putExtra("title", "维修"));
            // Each list's first page holds 10.
            idleUntil(() -> rows(stores, R.id.recyclerview) == 10 && rows(repair, R.id.recyclerview) == 10);
            network(null);
            loadMore(stores.findViewById(R.id.recyclerview));
            loadMore(repair.findViewById(R.id.recyclerview));
            // One error toast per list whose second page failed.
            idleUntil(() -> ShadowToast.shownToastCount() == 2);
            backend();
            loadMore(stores.findViewById(R.id.recyclerview));
            loadMore(repair.findViewById(R.id.recyclerview));
            // 14 is the 4 stores listed before plus the 10 beauty copies, and 12 is the 2 repair
            // merchants plus the 10 repair copies. Both counts are reached only if the failed
            // second page is asked for again.
            idleUntil(() -> rows(stores, R.id.recyclerview) == 14 && rows(repair, R.id.recyclerview) == 12);
        } finally {
            merchants.removeAll(added);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void beautyHomeMerchantsByTypeTheirDetailCallAndRepairList() throws Exception {
        // The application's location is set before the screens start; the distances shown are
        // measured from it.
        BridaRenApplication.getInstance().setLocationBean(new LocationBean("36.81", "118.05"));
        BeautityRinseActivity beauty = start(BeautityRinseActivity.class, new Intent());
        RecyclerView groups = beauty.findViewById(R.id.recyclerView);
        // One header row plus one row per beauty type in the backend.
        idleUntil(() -> groups.getAdapter().getItemCount() == 1 + home("beauty_types").size());
        View group = row(groups, 1);
        // A group row bound again keeps one divider.
        RecyclerView.Adapter adapter = groups.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(groups, adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 1);
        adapter.bindViewHolder(holder, 1);
        assertEquals(1, ((RecyclerView) holder.itemView.findViewById(R.id.recyclerView)).getItemDecorationCount());
        assertEquals("精致洗车", ((TextView) group.findViewById(R.id.head_view)).getText().toString());
        group.findViewById(R.id.bottom_view).performClick();
        Intent more = started(beauty);
        // The group's more link passes on the URL of the beauty merchant list.
        assertEquals(Constant.BeautyList, more.getStringExtra("url"));

        MerchantListActivity list = start(MerchantListActivity.class, more);
        RecyclerView rowsView = list.findViewById(R.id.recyclerview);
        idleUntil(() -> rowsView.getAdapter().getItemCount() == 2);
        View first = row(rowsView, 0);
        // The distance from the set location to the first merchant, shown in km with a trailing
        // space.
        assertEquals("0.6km ", ((TextView) first.findViewById(R.id.distance)).getText().toString());
        first.findViewById(R.id.daohang).performClick();
        Intent navigate = started(list);
        assertEquals("淄博车之家美容店", navigate.getStringExtra("merchantName"));
        // Coordinates are passed as strings.
        assertEquals("36.8131", navigate.getStringExtra("lat"));
        first.performClick();
        Intent detailIntent = started(list);
        assertEquals(Constant.BeautyInfo, detailIntent.getStringExtra("url"));

        MerchantDetailActivity detail = start(MerchantDetailActivity.class, detailIntent);
        idleUntil(() -> "淄博车之家美容店".equals(text(detail, R.id.name)));
        assertEquals("08:00-20:00", text(detail, R.id.merchant_time));
        // Granting CALL_PHONE lets the call start instead of a permission request.
        shadowOf(detail.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.phone_number).performClick();
        // Tapping the number first asks for confirmation in an AlertDialog.
        confirmDialog();
        // The call is started with a tel: URI of the merchant's number.
        assertEquals("tel:05331234501", next(detail).getDataString());

        // The repair list (title from its starter) opens the repair detail.
        RepairListActivity repair = start(RepairListActivity.class, new Intent().putExtra("title", "维修"));
        idleUntil(() -> rows(repair, R.id.recyclerview) == 2);
        row(repair.findViewById(R.id.recyclerview), 1).performClick();
        MerchantDetailActivity repairDetail = start(MerchantDetailActivity.class, started(repair));
        // The detail fills asynchronously, so this waits for a name to show.
        idleUntil(() -> text(repairDetail, R.id.name).length() > 0);
        assertTrue(text(repairDetail, R.id.name).contains("修"));
    }

    @Test
    public void newsPagesAndALike() throws Exception {
        // Ten more older articles: a second full page, then a third.
        List<Map<String, Object>> older = copies(home("news"), home("news").get(0), 10, "old");
        NewsCenterActivity news = start(NewsCenterActivity.class, new Intent());
        try {
            // total is read after the copies were added, so it includes them.
            pageToTheEnd(news, home("news").size());
        } finally {
            // The copies are removed once paging is done; the items already on screen stay.
            home("news").removeAll(older);
        }
        // The screen's item listener is called directly for position 0.
        news.onItemClickListener.onItemClick((BaseQuickAdapter) ((RecyclerView) news.findViewById(R.id.recyclerView)).getAdapter(), null, 0);
        Intent open = started(news);
        // The expected id is the backend's article count, taken after the copies were removed.
        assertEquals(String.valueOf(home("news").size()), open.getStringExtra("id"));

        NewsDetailsActivity detail = start(NewsDetailsActivity.class, open);
        idleUntil(() -> text(detail, R.id.dianzan).length() > 0);
        // The like count shown before the tap, read as a number.
        int likes = Integer.parseInt(text(detail, R.id.dianzan));
        detail.findViewById(R.id.dianzan).performClick();
        // After the tap, the like label shows one more, followed by its suffix.
        idleUntil(() -> text(detail, R.id.like).equals((likes + 1) + "赞"));
    }

    @Test
    public void insuranceGridOpensItsPagesAndComparesOnlyForMembers() throws Exception {
        loginAs("13800000001", "123456");
        ServiceModelActivity services = start(ServiceModelActivity.class, new Intent().putExtra("title", "保险服务"));
        GridView grid = services.findViewById(R.id.grid_view);
        // The grid fills from a request, so this waits for its four cells.
        idleUntil(() -> grid.getAdapter().getCount() == 4);
        // getView builds cell 2's view and clicks it directly, not through the grid's item
        // listener.
        grid.getAdapter().getView(2, null, grid).performClick();
        Intent page = started(services);
        // This cell opens a type 1 page with inline text.
        assertEquals("1", page.getStringExtra("type"));
        assertTrue(page.getStringExtra("context").contains("投保须知"));
        // 参保查询 without the user's info: it is fetched, then the search opens.
        grid.getAdapter().getView(1, null, grid).performClick();
        // next waits, because the user info is fetched before the search opens.
        assertOpened(SearchInsuranceActivity.class, next(services));
        // 保险比价 for a user with no sales rep: the server refuses, the member card application opens.
        grid.getAdapter().getView(0, null, grid).performClick();
        assertOpened(ApplyForMemberCard.class, next(services));
        assertEquals("请先申请会员卡", latestToast());

        profile("1").put("salesRepID", "8");
        // A new screen is started so it fetches the changed profile.
        ServiceModelActivity member = start(ServiceModelActivity.class, new Intent().putExtra("title", "保险服务"));
        GridView memberGrid = member.findViewById(R.id.grid_view);
        idleUntil(() -> memberGrid.getAdapter().getCount() == 4);
        memberGrid.getAdapter().getView(0, null, memberGrid).performClick();
        Intent compare = next(member);
        assertEquals("2", compare.getStringExtra("type"));
        // For a user with a sales rep, the comparison opens as a type 2 page at its URL.
        assertTrue(compare.getStringExtra("url").contains("parity"));
        // Puts the value back to "0".
        profile("1").put("salesRepID", "0");
    }

    @Test
    public void signInOnceADay() throws Exception {
        // This test logs in as the second seeded user, not user 1.
        loginAs("13900000002", "654321");
        SignInActivity signIn = start(SignInActivity.class, new Intent());
        idleUntil(() -> text(signIn, R.id.sign_tv).length() > 0);
        assertEquals("签到", text(signIn, R.id.sign_tv));
        // The number of days signed in so far, as the server reports it.
        int days = Integer.parseInt(text(signIn, R.id.sign_day));
        signIn.findViewById(R.id.sign_tv).performClick();
        idleUntil(() -> "签到成功".equals(latestToast()));
        assertEquals(String.valueOf(days + 1), text(signIn, R.id.sign_day));
        // The screen's result code tells the caller that a sign-in happened; MainActivity drops
        // its user info on it.
        assertEquals(SignInActivity.SignInActivityResultCode, shadowOf(signIn).getResultCode());
        // Asked again the same day, the server refuses; a new visit shows the day as done.
        signIn.viewClick.onClick(signIn.findViewById(R.id.sign_tv));
        idleUntil(() -> "今天已经签到过了".equals(latestToast()));
        SignInActivity again = start(SignInActivity.class, new Intent());
        idleUntil(() -> "已签到".equals(text(again, R.id.sign_tv)));
        // A day already signed leaves the button unclickable.
        assertFalse(again.findViewById(R.id.sign_tv).isClickable());
        assertEquals(String.valueOf(days + 1), text(again, R.id.sign_day));
    }

    @Test
    public void noticesForAllMessagesForTheUserAndWhatAMessageOpens() throws Exception {
        NotificationCenterActivity loggedOut = start(NotificationCenterActivity.class, new Intent());
        // Logged out, the centre shows only the notices tab.
        assertEquals(1, ((TabLayout) loggedOut.findViewById(R.id.tabLayout)).getTabCount());
        idleUntil(() -> items(loggedOut) == home("announces").size());

        // Twenty more notices: scrolled to the end twice, a second full page, then a third.
        List<Map<String, Object>> more = copies(home("announces"), home("announces").get(0), 20, "more");
        try {
            // The total includes the 20 copies, so the notices page in as 10, 20, then the rest.
            pageToTheEnd(start(NotificationCenterActivity.class, new Intent()), home("announces").size());
        } finally {
            home("announces").removeAll(more);
        }

        loginAs("13800000001", "123456");
        NotificationCenterActivity center = start(NotificationCenterActivity.class, new Intent());
        // After the copies are removed, the notices are back to their original count.
        idleUntil(() -> items(center) == home("announces").size());
        ((TabLayout) center.findViewById(R.id.tabLayout)).getTabAt(1).select();
        RecyclerView list = center.findViewById(R.id.recyclerView);
        // Waits on the first row's text, since the tab's list replaces the notices asynchronously.
        idleUntil(() -> "您获得了10积分".equals(((TextView) row(list, 0).findViewById(R.id.merchant_name)).getText().toString()));
        assertEquals(2, items(center));
        row(list, 0).performClick();
        // The points message opens nothing; the booking message opens its details as a customer,
        // not as a merchant.
        assertNull(started(center));
        row(list, 1).performClick();
        Intent booking = started(center);
        assertEquals(SubscribeDetailsActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("1", booking.getStringExtra("order_id"));
        assertFalse(booking.getBooleanExtra("isMerchant", true));
    }

    @Test
    public void amapToastShowsTheLatestText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToastUtil.showShortToast(activity, "正在规划路线");
        ToastUtil.showShortToast(activity, "路线规划失败");
        // The latest toast's own view holds the second text.
        assertEquals("路线规划失败", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void directionsToAMerchantFromTheLocationFix() {
        Intent merchant = new Intent().putExtra("merchantName", "亮车坊").putExtra("lat", "36.8025").putExtra("lng", "118.0410");
        // Each test has a new application, so no location is set yet and the summary shows the
        // no-location message.
        assertEquals("未获取到当前位置，无法规划路线", text(start(GDirectionsActivity.class, merchant), R.id.route_summary));
        BridaRenApplication.getInstance().setLocationBean(new LocationBean("36.8131", "118.0549"));
        GDirectionsActivity directions = start(GDirectionsActivity.class, merchant);
        assertEquals("亮车坊", text(directions, R.id.title_text));
        // AMap's route service answers (played here): a 3.2 km drive of two steps.
        DrivePath path = new DrivePath();
        path.setDistance(3200);
        path.setDuration(600);
        List<DriveStep> steps = new ArrayList<>();
        for (String instruction : new String[]{"沿华光路向西行驶", "左转进入柳泉路"}) {
            DriveStep step = new DriveStep();
            step.setInstruction(instruction);
            steps.add(step);
        }
        path.setSteps(steps);
        DriveRouteResult result = new DriveRouteResult();
        result.setPaths(Collections.singletonList(path));
        // Called directly with the success code, as AMap's route search would call back.
        directions.onDriveRouteSearched(result, AMapException.CODE_AMAP_SUCCESS);
        // 3200 m shows as 3.2 km and 600 s as 10 minutes.
        assertEquals("全程3.2公里，约10分钟", text(directions, R.id.route_summary));
        assertEquals(2, ((ListView) directions.findViewById(R.id.route_steps)).getAdapter().getCount());
        // A null result with a non-success code replaces the summary with the failure text.
        directions.onDriveRouteSearched(null, 1802);
        assertEquals("路线规划失败", text(directions, R.id.route_summary));
    }
}
