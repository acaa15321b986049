package bridaren.zibo.com.bridaren.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.AppTest;
import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.main.bean.GetCarPolicyInfo;
import bridaren.zibo.com.bridaren.main.beautityrinse.MerchantDetailActivity;
import bridaren.zibo.com.bridaren.main.beautityrinse.MerchantListActivity;
import bridaren.zibo.com.bridaren.main.newspackage.NewsCenterActivity;
import bridaren.zibo.com.bridaren.main.newspackage.NewsDetailsActivity;
import bridaren.zibo.com.bridaren.my.bean.UserInfo;
import bridaren.zibo.com.bridaren.utils.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home area's jobs (issue 4), each on its real screens against the backend replacement. */
public class HomeJobsTest extends AppTest {

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the next activity the screen starts. */
    static Intent next(Activity activity) {
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Row position of a list, made and bound as the list would. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static int rows(Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    /** Scrolling to the end of an XRecyclerView: its listener's onLoadMore. */
    static void loadMore(View list) throws Exception {
        Field listener = list.getClass().getDeclaredField("mLoadingListener");
        listener.setAccessible(true);
        ((com.jcodecraeer.xrecyclerview.XRecyclerView.LoadingListener) listener.get(list)).onLoadMore();
    }

    static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> home(String list) {
        return (List<Map<String, Object>>) ((Map<String, Object>) backendData().get("home")).get(list);
    }

    @Test
    public void policySearchChecksInputAndListsThePolicies() throws Exception {
        loginAs("13800000001", "123456");
        SearchInsuranceActivity search = start(SearchInsuranceActivity.class, new Intent());
        EditText name = search.findViewById(R.id.user_name);
        EditText plate = search.findViewById(R.id.car_number);
        View commit = search.findViewById(R.id.commit_button);
        ((Spinner) search.findViewById(R.id.spinner)).setSelection(14);
        idleUntil(() -> "鲁".equals(search.getStrProvince()));

        commit.performClick();
        assertEquals("请填写用户名", latestToast());
        name.setText("张三");
        plate.setText("鲁C1234");
        commit.performClick();
        assertEquals("车牌号不合法", latestToast());

        // A name the server holds no policy for: its message, and the list is not opened.
        name.setText("王五");
        plate.setText("鲁C12345");
        commit.performClick();
        idleUntil(() -> "未查询到参保信息".equals(latestToast()));
        assertNull(shadowOf(search).getNextStartedActivity());

        // Lower case is upper-cased before the check and the query.
        name.setText("张三");
        plate.setText("鲁c12345");
        commit.performClick();
        Intent list = next(search);
        assertEquals("鲁C12345", list.getStringExtra("chepaihao"));
        GetCarPolicyInfo policies = list.getParcelableExtra("array");
        assertEquals(2, policies.getData().size());

        DisplayInsuranceActivity display = start(DisplayInsuranceActivity.class, list);
        View first = row(display.findViewById(R.id.recycler_view), 0);
        assertEquals(2, rows(display, R.id.recycler_view));
        assertEquals("中国人保", ((TextView) first.findViewById(R.id.toubao_gongsi)).getText().toString());
        Object shown = display.getMyadapter().getList();
        display.requestJson();
        idleUntil(() -> display.getMyadapter().getList() != shown && rows(display, R.id.recycler_view) == 2);
    }

    @Test
    public void reviewAStorePickedFromTheListThenSeeMyReviewsPageByPage() throws Exception {
        loginAs("13800000001", "123456");
        EvaluationStoreListActivity stores = start(EvaluationStoreListActivity.class, new Intent());
        RecyclerView storeList = stores.findViewById(R.id.recyclerview);
        idleUntil(() -> storeList.getAdapter().getItemCount() == 4);
        row(storeList, 1).performClick();
        stores.findViewById(R.id.right_text).performClick();
        assertEquals(EvaluationStoreListActivity.EvaluationStoreListActivityCode, shadowOf(stores).getResultCode());
        Intent picked = shadowOf(stores).getResultIntent();

        UserInfo user = new Gson().fromJson("{\"data\":{\"mobile_phone\":\"13800000001\",\"face\":\"\"}}", UserInfo.class);
        EvaluationActivity review = start(EvaluationActivity.class, new Intent().putExtra("userInfo", user));
        review.findViewById(R.id.choose_store_list).performClick();
        shadowOf(review).receiveResult(shadowOf(review).getNextStartedActivity(),
                EvaluationStoreListActivity.EvaluationStoreListActivityCode, picked);
        assertEquals(picked.getStringExtra("shopName"), text(review, R.id.store_name));
        review.materialRatingbar.setRating(4);
        assertEquals("好", text(review, R.id.title_evaluate));
        review.evaluationContent.setText("洗得很干净");
        review.findViewById(R.id.release_button).performClick();
        idleUntil(() -> "评价已提交".equals(latestToast()) && review.isFinishing());
        Map<String, Object> saved = home("comments").get(home("comments").size() - 1);
        assertEquals("4", saved.get("star"));
        assertEquals(picked.getStringExtra("shopid"), saved.get("shop_id"));

        // Eleven more reviews of user 1: the list shows 10, then the rest on scrolling.
        for (int i = 0; i < 11; i++) {
            Map<String, Object> comment = new LinkedHashMap<>(saved);
            comment.put("id", "old" + i);
            home("comments").add(0, comment);
        }
        long mine = home("comments").stream().filter(c -> "1".equals(c.get("user_id"))).count();
        review.findViewById(R.id.right_text).performClick();
        MyEvaluationListActivity reviews = start(MyEvaluationListActivity.class, next(review));
        idleUntil(() -> rows(reviews, R.id.recyclerview) == 10);
        assertEquals("洗得很干净", ((TextView) row(reviews.findViewById(R.id.recyclerview), 0)
                .findViewById(R.id.evaluation_text)).getText().toString());
        loadMore(reviews.findViewById(R.id.recyclerview));
        idleUntil(() -> rows(reviews, R.id.recyclerview) == mine);
    }

    @Test
    public void merchantsByTypeTheirDetailCallAndRepairList() throws Exception {
        MerchantListActivity list = start(MerchantListActivity.class, new Intent().putExtra("title", "精致洗车")
                .putExtra("typeid", "1").putExtra("url", Constant.BeautyList));
        RecyclerView rowsView = list.findViewById(R.id.recyclerview);
        idleUntil(() -> rowsView.getAdapter().getItemCount() == 2);
        View first = row(rowsView, 0);
        first.findViewById(R.id.daohang).performClick();
        Intent navigate = shadowOf(list).getNextStartedActivity();
        assertEquals("淄博车之家美容店", navigate.getStringExtra("merchantName"));
        assertEquals("36.8131", navigate.getStringExtra("lat"));
        first.performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(Constant.BeautyInfo, detailIntent.getStringExtra("url"));

        MerchantDetailActivity detail = start(MerchantDetailActivity.class, detailIntent);
        idleUntil(() -> "淄博车之家美容店".equals(text(detail, R.id.name)));
        assertEquals("08:00-20:00", text(detail, R.id.merchant_time));
        shadowOf(detail.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.phone_number).performClick();
        confirmDialog();
        assertEquals("tel:05331234501", shadowOf(detail).getNextStartedActivity().getDataString());

        // The repair list (title from its starter) opens the repair detail.
        RepairListActivity repair = start(RepairListActivity.class, new Intent().putExtra("title", "维修"));
        idleUntil(() -> rows(repair, R.id.recyclerview) == 2);
        row(repair.findViewById(R.id.recyclerview), 1).performClick();
        MerchantDetailActivity repairDetail = start(MerchantDetailActivity.class, shadowOf(repair).getNextStartedActivity());
        idleUntil(() -> text(repairDetail, R.id.name).length() > 0);
        assertTrue(text(repairDetail, R.id.name).contains("修"));
    }

    @Test
    public void newsPagesAndALike() throws Exception {
        NewsCenterActivity news = start(NewsCenterActivity.class, new Intent());
        BaseQuickAdapter adapter = (BaseQuickAdapter) ((RecyclerView) news.findViewById(R.id.recyclerView)).getAdapter();
        idleUntil(() -> adapter.getData().size() == 10);
        news.requestLoadMoreListener.onLoadMoreRequested();
        idleUntil(() -> adapter.getData().size() == home("news").size());
        news.onItemChildClickListener.onItemClick(adapter, null, 0);
        Intent open = shadowOf(news).getNextStartedActivity();
        assertEquals(String.valueOf(home("news").size()), open.getStringExtra("id"));

        NewsDetailsActivity detail = start(NewsDetailsActivity.class, open);
        idleUntil(() -> text(detail, R.id.dianzan).length() > 0);
        int likes = Integer.parseInt(text(detail, R.id.dianzan));
        detail.findViewById(R.id.dianzan).performClick();
        idleUntil(() -> text(detail, R.id.like).equals((likes + 1) + "赞"));
    }
}
