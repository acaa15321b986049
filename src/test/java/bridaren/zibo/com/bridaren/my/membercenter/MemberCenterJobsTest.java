/*
 * Robolectric tests walk the member-centre screens: package cards and their records, the
 * membership application with its team search and drawn signature, card binding, the member hub's
 * rows, the prize list, and the monthly points records. Each screen is opened directly or reached
 * with follow from the screen that starts it, and then checked through its rows, toasts, result
 * codes and the backend lists. Some tests log in as the existing USER1 to see its data; the others
 * use a fresh cardsUser.
 */
package bridaren.zibo.com.bridaren.my.membercenter;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.customerview.LinePathView;
import bridaren.zibo.com.bridaren.my.KaQuanActivity;
import bridaren.zibo.com.bridaren.my.activation.BindYiKaTongActivity;
import bridaren.zibo.com.bridaren.my.bean.UserInfo;
import bridaren.zibo.com.bridaren.main.beautityrinse.GDirectionsActivity;
import bridaren.zibo.com.bridaren.publicview.WebviewActivity;
import bridaren.zibo.com.bridaren.utils.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MemberCenterJobsTest extends CardsAreaTest {

    /** Package cards, one card's services, the consumption records; the footer binds a card. */
    @Test
    public void cardPackages() throws Exception {
        // Logging in as the existing account, not a fresh user, is what makes package cards TC1001
        // and TC1002 visible.
        loginAs(USER1, "123456");
        CardPackageActivity cards = open(CardPackageActivity.class);
        RecyclerView list = cards.findViewById(R.id.recyclerView);
        idleUntil(() -> row(list, "TC1002") != null);
        assertTrue(contains(row(list, "TC1001"), "820"));
        row(list, "TC1001").performClick();
        CardPackageDetailActivity detail = follow(cards, CardPackageDetailActivity.class);
        RecyclerView services = detail.findViewById(R.id.recyclerView);
        idleUntil(() -> row(services, "机油保养") != null);
        assertTrue(contains(row(services, "精致洗车"), "8"));
        // The consumption records open from the package list's right_text, not from the detail
        // screen.
        click(cards, R.id.right_text);
        CardPackageConsumeRecoderActivity records = follow(cards, CardPackageConsumeRecoderActivity.class);
        RecyclerView consumed = records.findViewById(R.id.recyclerView);
        idleUntil(() -> row(consumed, "机油保养") != null);
        assertTrue(contains(row(consumed, "精致洗车"), "¥30.0"));
        assertEquals("绑定会员卡", ((TextView) list.findViewById(R.id.add_card)).getText().toString());
        list.findViewById(R.id.layout_addcard).performClick();
        started(cards, BindYiKaTongActivity.class);
        // Starting the bind screen from the footer also finishes the package list.
        assertTrue(cards.isFinishing());
    }

    /** Applying: a bad plate is refused; team search, SMS code, the drawn signature uploaded, then sent. */
    @Test
    public void applyForMemberCard() throws Exception {
        String phone = (String) cardsUser().get("mobile");
        ApplyForMemberCard apply = start(ApplyForMemberCard.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplyForMemberCard.class).putExtra("type", 0));
        assertEquals("默认团队", text(apply, R.id.recommend_info_tv));
        // C1234 is refused as too short. Later, c12345 passes and is stored upper-cased behind 京,
        // as 京C12345.
        type(apply, R.id.car_number_et, "C1234");
        click(apply, R.id.tijiao);
        toast("车牌号不合法");

        click(apply, R.id.recommend_info_layout);
        SearchTuiJianRenActivity search = follow(apply, SearchTuiJianRenActivity.class);
        type(search, R.id.hint_text, "张店");
        ((EditText) search.findViewById(R.id.hint_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView teams = search.findViewById(R.id.listView);
        // The adapter is set only when the results arrive, so it is checked for null before the
        // two teams matching 张店 are counted.
        idleUntil(() -> teams.getAdapter() != null && teams.getAdapter().getCount() == 2);
        shadowOf(teams).performItemClick(0);
        // After returnTo, the application screen shows the first team picked, 张店一队.
        returnTo(apply, search);
        assertEquals("张店一队", text(apply, R.id.recommend_info_tv));

        type(apply, R.id.user_number, phone);
        click(apply, R.id.send_verification_code);
        toast("验证码已发送");
        typeCode(apply, R.id.verifacation_code, phone);
        type(apply, R.id.card_id_et, "王小明");
        type(apply, R.id.car_number_et, "c12345");
        LinePathView pad = apply.findViewById(R.id.linePathView);
        // A down event at (10,10) and a move to (120,60) draw a stroke, so the pad has a signature
        // to upload.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_MOVE, 120, 60, 0));
        // The storage write permission is granted before 确定 starts the signature upload.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(apply, R.id.queding);
        // The expected toast ends with a space and is matched exactly as it is.
        toast("签名上传成功 ");
        click(apply, R.id.tijiao);
        toast("您的信息已经提交");
        assertEquals(111, shadowOf(apply).getResultCode());
        List<Map<String, Object>> sent = cards("applications");
        // The newest entry in the applications list is this submission.
        Map<String, Object> application = sent.get(sent.size() - 1);
        assertEquals("张店一队", application.get("team"));
        assertEquals("京C12345", application.get("plate"));
    }

    /** Binding an existing member card: a wrong code is refused, the right one binds and answers 103. */
    @Test
    public void bindMemberCard() throws Exception {
        cardsUser();
        BindingMemberCardActivity bind = open(BindingMemberCardActivity.class);
        click(bind, R.id.yonhu_xuzhi);
        // The user notice opens the web view with the card terms in its "context" extra.
        assertTrue(started(bind, WebviewActivity.class).getStringExtra("context").contains("会员卡服务条款"));
        type(bind, R.id.huiyuan_kahao, "VIP8001");
        type(bind, R.id.user_phone_number, USER1);
        click(bind, R.id.send_verification_code);
        toast("验证码已发送");
        type(bind, R.id.verification_code, "x");
        click(bind, R.id.tijiao);
        toast("验证码错误");
        typeCode(bind, R.id.verification_code, USER1);
        click(bind, R.id.tijiao);
        toast("会员卡绑定成功");
        // When binding succeeds this screen answers 103 to its caller.
        assertEquals(103, shadowOf(bind).getResultCode());
        assertEquals("VIP8001", userInfo().getData().getMemberCardNo());
    }

    /** The hub shows the member; its rows open the stores (navigation), points, 卡券 with the prizes, sharing and the lottery. */
    @Test
    public void memberHub() throws Exception {
        loginAs(USER1, "123456");
        UserInfo info = userInfo();
        MemberCenterActivity hub = start(MemberCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemberCenterActivity.class).putExtra("userInfo", info));
        assertEquals(info.getData().getNickname(), text(hub, R.id.user_name));
        assertEquals(String.valueOf(info.getData().getIntegral()), text(hub, R.id.jifen));

        click(hub, R.id.adapter_shop);
        AdapterShopActivity shops = follow(hub, AdapterShopActivity.class);
        RecyclerView stores = shops.findViewById(R.id.recycle);
        idleUntil(() -> row(stores, "博达人淄川店") != null);
        // Tapping the address text in the 淄川 row starts navigation with the store name and the
        // latitude passed as strings.
        click(row(stores, "博达人淄川店"), "淄川区松龄路6号");
        Intent navigation = started(shops, GDirectionsActivity.class);
        assertEquals("博达人淄川店", navigation.getStringExtra("merchantName"));
        assertEquals("36.6433", navigation.getStringExtra("lat"));

        // The hub stays open, so each row is tapped on the hub and followed; follow uses up each
        // start, so the checks can run one after another.
        click(hub, R.id.kaquan_layout);
        KaQuanActivity kaQuan = follow(hub, KaQuanActivity.class);
        RecyclerView cardList = kaQuan.findViewById(R.id.recyclerView);
        idleUntil(() -> row(cardList, "TC1002") != null);
        click(kaQuan, R.id.right_text);
        RecyclerView prizes = follow(kaQuan, ZhongJiangJiLuActivity.class).findViewById(R.id.recyclerView);
        idleUntil(() -> row(prizes, "保养套餐") != null);
        // Rows differ by prize kind: a package prize says it went to the package card, and a
        // physical prize shows 实物奖品 and its pending status.
        assertTrue(contains(row(prizes, "保养套餐"), "已经发放到您的套餐卡中"));
        assertTrue(contains(row(prizes, "车载吸尘器"), "实物奖品"));
        assertTrue(contains(row(prizes, "车载吸尘器"), "等待处理中"));

        click(hub, R.id.share_layout);
        ShareActivity share = follow(hub, ShareActivity.class);
        click(share, R.id.share_button);
        // The chooser is read directly rather than with started, because its class is not
        // ShareActivity's target; the intent it wraps must be ACTION_SEND.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        click(hub, R.id.lottery);
        assertEquals(Constant.AwardInfo, started(hub, WebviewActivity.class).getStringExtra("url"));
        // Opening the lottery also sets the hub's MemberCenterActivityResult as its result code.
        assertEquals(MemberCenterActivity.MemberCenterActivityResult, shadowOf(hub).getResultCode());
    }

    /** A prize of a level other than 2 to 5 shows no prize label, also in a row reused from another prize. */
    @Test
    public void prizesOfOtherLevels() throws Exception {
        Object id = cardsUser().get("user_id");
        for (int i = 0; i < 12; i++) {
            Map<String, Object> award = new LinkedHashMap<>();
            award.put("user_id", id);
            award.put("name", "第" + i + "号");
            award.put("createtime", "2025-05-01 10:00");
            award.put("status", "0");
            // Prizes 0 to 5 are level 4 and prizes 6 to 11 are level 1, more than fit on screen,
            // so scrolling reuses level-4 rows for level-1 prizes.
            award.put("level", i < 6 ? "4" : "1");
            cards("awards").add(award);
        }
        RecyclerView prizes = open(ZhongJiangJiLuActivity.class).findViewById(R.id.recyclerView);
        idleUntil(() -> row(prizes, "第0号") != null);
        // Fifteen scrolls of 100 pixels move past the first rows, so later prizes are bound into
        // recycled views.
        for (int step = 0; step < 15; step++) {
            prizes.scrollBy(0, 100);
        }
        idleUntil(() -> row(prizes, "第11号") != null);
        for (int i = 6; i < 12; i++) {
            // A row that has been scrolled away is null and passes; a row still shown must not
            // contain 实物奖品.
            assertFalse(row(prizes, "第" + i + "号") != null && contains(row(prizes, "第" + i + "号"), "实物奖品"));
        }
    }

    /** Records by month: this month's points (gains green with "+", spendings as they are), the arrows step the month. */
    @Test
    public void monthlyRecords() throws Exception {
        loginAs(USER1, "123456");
        RecordActivity points = start(RecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class).putExtra("title", "积分记录"));
        RecyclerView rows = points.findViewById(R.id.recyclerView);
        idleUntil(() -> row(rows, "积分兑换") != null);
        // Spending is shown exactly as "-40"; a gain such as 200 is shown as "+200".
        assertEquals("-40", ((TextView) row(rows, "积分兑换").findViewById(R.id.number)).getText().toString());
        assertTrue(contains(row(rows, "消费送积分"), "+200"));
        // left_ steps back one month, where 机油保养 is listed and 积分兑换 is not.
        click(points, R.id.left_);
        idleUntil(() -> row(rows, "机油保养") != null);
        assertEquals(null, row(rows, "积分兑换"));
        click(points, R.id.right_);
        idleUntil(() -> row(rows, "积分兑换") != null);
        // Stepping past the current month gives a month with no rows.
        click(points, R.id.right_);
        idleUntil(() -> rows.getChildCount() == 0);
    }
}
