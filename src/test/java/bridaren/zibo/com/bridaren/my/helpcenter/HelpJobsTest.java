/*
 * Opens the help centre without logging in, waits for its three rows, taps one title, and checks
 * the web view intent: the same title, the article body in "context", and type "1".
 */
package bridaren.zibo.com.bridaren.my.helpcenter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.my.membercenter.CardsAreaTest;
import bridaren.zibo.com.bridaren.publicview.WebviewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HelpJobsTest extends CardsAreaTest {

    /** The help list needs no login; a title opens its article in the web view. */
    @Test
    public void listAndArticle() {
        HelpCenterActivity help = open(HelpCenterActivity.class);
        RecyclerView list = help.findViewById(R.id.recycle);
        // The wait ends only when exactly three rows are laid out.
        idleUntil(() -> list.getChildCount() == 3);
        assertEquals("帮助中心", text(help, R.id.titletext));
        row(list, "如何绑定银行卡").performClick();
        Intent article = started(help, WebviewActivity.class);
        assertEquals("如何绑定银行卡", article.getStringExtra("title"));
        assertTrue(article.getStringExtra("context").contains("短信验证"));
        assertEquals("1", article.getStringExtra("type"));
    }
}
