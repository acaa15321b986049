/*
 * Checks the activity-centre fragment and the page it opens. The fragment is hosted alone in a
 * bare AppCompatActivity and its list fills from the backend. Each row's icon is tapped, and the
 * started intent is replayed into a real WebviewActivity to see whether it shows inline text or
 * loads a URL. The lottery entry is then opened for a logged-in user, whose login must appear in
 * the loaded URL; start, row and text come from HomeJobsTest.
 */
package bridaren.zibo.com.bridaren.activities;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import bridaren.zibo.com.bridaren.AppTest;
import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.bean.ResultBean;
import bridaren.zibo.com.bridaren.publicview.WebviewActivity;
import bridaren.zibo.com.bridaren.utils.Constant;

import static bridaren.zibo.com.bridaren.main.HomeJobsTest.row;
import static bridaren.zibo.com.bridaren.main.HomeJobsTest.start;
import static bridaren.zibo.com.bridaren.main.HomeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The activity centre (tab 2) and the page it opens (issue 4). */
public class ActivitiesJobsTest extends AppTest {

    static WebView page(Intent intent) {
        // Returns the page's WebView, whose shadow records what was loaded into it.
        return start(WebviewActivity.class, intent).findViewById(R.id.webView);
    }

    @Test
    public void activityCentreOpensEachEntryAsTextOrPage() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ActivitiesFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.recyclerview);
        // The list is filled by an HTTP call, so this waits for the backend's three entries.
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("活动中心", text(host, R.id.title_text));

        row(list, 0).findViewById(R.id.commodity_icon).performClick();
        Intent text = shadowOf(host).getNextStartedActivity();
        assertEquals("新用户洗车一元购", text.getStringExtra("title"));
        WebviewActivity shown = start(WebviewActivity.class, text);
        assertEquals("新用户洗车一元购", text(shown, R.id.title_text));
        // The first entry carries text, which is shown through loadDataWithBaseURL instead of
        // being loaded as a URL.
        assertTrue(shadowOf((WebView) shown.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("注册即可领取"));

        row(list, 1).findViewById(R.id.commodity_icon).performClick();
        Intent url = shadowOf(host).getNextStartedActivity();
        // The second entry carries a url extra, which the page loads unchanged.
        assertEquals(url.getStringExtra("url"), shadowOf(page(url)).getLastLoadedUrl());

        // Type "3" (the lottery page) is opened for the logged-in user.
        ResultBean login = loginAs("13800000001", "123456");
        WebView lottery = page(new Intent().putExtra("title", "幸运抽大奖").putExtra("type", "3").putExtra("url", Constant.AwardInfo));
        // For type 3, the stored login's token and logincode are appended as query parameters in
        // that order.
        assertEquals(Constant.AwardInfo + "?token=" + login.getData().getToken() + "&logincode=" + login.getData().getLogincode(),
                shadowOf(lottery).getLastLoadedUrl());
    }
}
