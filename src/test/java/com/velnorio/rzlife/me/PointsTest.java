/*
 * Robolectric tests that drive the points screens of the Me tab and check the results against the
 * backend's store. The helpers read rows straight from that store, so each expected badge, score
 * or row count is computed from the data rather than hard-coded. Navigation always taps a control
 * and then follows the activity it started. Each check waits on the UI or the store because
 * requests finish asynchronously. Faults are injected per request path and cleared in a finally
 * block.
 */
package com.velnorio.rzlife.me;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.Screens;
import com.velnorio.rzlife.activity.WebViewActivity;
import com.velnorio.rzlife.activity.me.integral.SellIntegralActivity;
import com.velnorio.rzlife.entity.SellIntegral;
import com.velnorio.rzlife.server.BackendStandIn;
import com.velnorio.rzlife.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import static com.velnorio.rzlife.Screens.follow;
import static com.velnorio.rzlife.Screens.shows;
import static com.velnorio.rzlife.Screens.tap;
import static com.velnorio.rzlife.Screens.waitFor;
import static com.velnorio.rzlife.me.MeTab.adapter;
import static com.velnorio.rzlife.me.MeTab.list;
import static com.velnorio.rzlife.me.MeTab.row;
import static com.velnorio.rzlife.me.MeTab.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points overview, listings, buying and the trade between seed users 1 (buyer) and 2 (seller). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PointsTest {

    private static Store store() {
        // Reads go directly to the store and not through the app, so assertions check what the
        // server holds after each request.
        return BackendStandIn.ensureStarted().getStore();
    }

    private static JSONObject integral(int id) {
        // The helpers look the listing up again on every call, so a test sees status or buyer
        // changes the app made through its requests.
        return store().find("integrals", "integral_id", id);
    }

    private static int score(int uid) {
        return store().find("users", "uid", uid).getIntValue("score");
    }

    /** Listings where key (seller_id / buyer_id) is uid, with this status (or any when null). */
    private static int count(String key, int uid, Integer status) {
        // Counts listings whose key column equals uid. A null status counts every status. For
        // example, ("seller_id", 1, 1) counts user 1's listings waiting for the seller to confirm.
        int n = 0;
        for (Object o : store().table("integrals")) {
            JSONObject i = (JSONObject) o;
            // The Integer status is unboxed for the comparison only after the null check, so a
            // null status never reaches the comparison.
            n += i.getIntValue(key) == uid && (status == null || i.getIntValue("status") == status) ? 1 : 0;
        }
        return n;
    }

    private static void badge(Activity points, int id, int count) {
        TextView badge = points.findViewById(id);
        // A zero count must hide the badge completely (GONE, not INVISIBLE). A count of 3 must
        // show it with the text "3".
        assertEquals(count > 0 ? View.VISIBLE : View.GONE, badge.getVisibility());
        if (count > 0) {
            assertEquals(String.valueOf(count), badge.getText().toString());
        }
    }

    private static Activity open(Activity points, String text) {
        tap(points, text);
        Activity list = follow(points);
        // Waiting for the first row stops callers from tapping a row before the first page has
        // loaded.
        waitFor(() -> adapter(list).getItemCount() > 0);
        return list;
    }

    private static Activity detail(Activity list, int id) {
        // The row is picked by the item's integral_id, not by its position, so the test does not
        // depend on the list order.
        row(list, (SellIntegral i) -> i.getIntegral_id() == id).performClick();
        return follow(list);
    }

    @Test
    public void overviewHistoryBadgesAndRule() throws Exception {
        Activity points = MeTab.open("13800000001", "123456", "我的积分");
        // The header must echo the score held in the store, for example "当前积分120分" if user 1 has
        // 120.
        waitFor(() -> shows(points, "当前积分" + score(1) + "分"));
        assertTrue(shows(points, "注册奖励") && shows(points, "商城购物"));
        // The sell badge counts user 1's listings in status 1. The buy badge counts the listings
        // in that status that user 1 bought.
        badge(points, R.id.seller_num, count("seller_id", 1, 1));
        badge(points, R.id.buy_num, count("buyer_id", 1, 1));

        // The tap is repeated until it actually starts an activity, and only then is the started
        // activity followed.
        waitFor(() -> {
            tap(points, "积分规则");
            return shadowOf(points).peekNextStartedActivity() != null;
        });
        Activity rule = follow(points);
        assertTrue(shows(rule, "积分规则"));
        // The rule screen receives the first integral_rule row's content as its WEB_URL extra.
        assertEquals(store().table("integral_rule").getJSONObject(0).getString("content"),
                rule.getIntent().getStringExtra(WebViewActivity.WEB_URL));
    }

    @Test
    public void sellListPostsAListing() throws Exception {
        Activity points = MeTab.open("13800000001", "123456", "我的积分");
        Activity sells = open(points, "卖积分");
        tap(sells, "挂单卖积分");
        Activity sell = follow(sells);
        type(sell, R.id.integral_num, "30");
        type(sell, R.id.money, "15");
        // Clicking the time field opens an AlertDialog date picker. Idling the main looper shows
        // the dialog, and the positive button accepts the preset date.
        sell.findViewById(R.id.time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String date = ((TextView) sell.findViewById(R.id.time)).getText().toString();
        // The date is passed as the assertion message, so a failure prints what the field actually
        // shows.
        assertTrue(date, date.matches("\\d{4}-\\d{2}-\\d{2}"));
        type(sell, R.id.contacts, "张晓明");
        type(sell, R.id.phone, "13800000001");
        tap(sell, "提交");
        // Only a successful post finishes the form, so waiting for isFinishing waits for the
        // server's answer.
        waitFor(sell::isFinishing);
        assertEquals("挂单成功", ShadowToast.getTextOfLatestToast());

        JSONArray all = store().table("integrals");
        // The new listing is appended, so it is the last row of the table.
        JSONObject posted = all.getJSONObject(all.size() - 1);
        assertEquals(1, posted.getIntValue("seller_id"));
        assertEquals(30, posted.getIntValue("integral_num"));
        assertEquals(date, posted.getString("expire_ymd"));
        assertEquals(0, posted.getIntValue("status"));
        // After posting, the list reloads every listing of user 1 in any status, and the new one
        // must come first.
        waitFor(() -> adapter(sells).getItemCount() == count("seller_id", 1, null));
        assertEquals(posted.getIntValue("integral_id"), ((SellIntegral) adapter(sells).getItem(0)).getIntegral_id());
    }

    @Test
    public void buyWaitsForTheSeller() throws Exception {
        Activity points = MeTab.open("13800000001", "123456", "我的积分");
        Activity buys = open(points, "买积分");
        tap(buys, "卖家：李静");
        Activity detail = follow(buys);
        // The listing id comes from the detail's intent; 0 would mean the extra is missing.
        int id = detail.getIntent().getIntExtra("integral_id", 0);
        waitFor(() -> shows(detail, "立即购买"));
        tap(detail, "立即购买");
        Activity buy = follow(detail);
        type(buy, R.id.contacts, "张晓明");
        type(buy, R.id.phone, "13800000001");
        tap(buy, "确定购买");
        waitFor(buy::isFinishing);
        assertEquals("购买成功，等待卖家确认", ShadowToast.getTextOfLatestToast());
        // A purchase moves the listing to status 1 (waiting for the seller) and records user 1 as
        // the buyer.
        assertEquals(1, integral(id).getIntValue("status"));
        assertEquals(1, integral(id).getIntValue("buyer_id"));
        // A listing that has been bought must drop out of the buy list.
        waitFor(() -> adapter(buys).getData().stream().noneMatch(i -> ((SellIntegral) i).getIntegral_id() == id));
    }

    @Test
    public void failedDetailAndPurchaseSaySo() throws Exception {
        Activity points = MeTab.open("13800000001", "123456", "我的积分");
        Activity buys = open(points, "买积分");
        // Fault -1 on the detail path makes the app report "网络请求失败". The finally block clears the
        // fault even when the wait fails.
        BackendStandIn.ensureStarted().fault("/integral/detail.html", -1);
        try {
            tap(buys, "卖家：李静");
            follow(buys);
            waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            BackendStandIn.ensureStarted().fault("/integral/detail.html", 0);
        }

        // With the fault cleared, the same row now opens and loads normally.
        tap(buys, "卖家：李静");
        Activity detail = follow(buys);
        int id = detail.getIntent().getIntExtra("integral_id", 0);
        waitFor(() -> shows(detail, "立即购买"));
        tap(detail, "立即购买");
        Activity buy = follow(detail);
        type(buy, R.id.contacts, "张晓明");
        type(buy, R.id.phone, "13800000001");
        // Clearing the toasts means the failure toast awaited below must come from the purchase
        // and not from the earlier detail failure.
        ShadowToast.reset();
        BackendStandIn.ensureStarted().fault("/integral/buyscore.html", -1);
        try {
            tap(buy, "确定购买");
            waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            BackendStandIn.ensureStarted().fault("/integral/buyscore.html", 0);
        }
        // A failed purchase keeps the form open and leaves the listing unsold (status 0).
        assertFalse(buy.isFinishing());
        assertEquals(0, integral(id).getIntValue("status"));
    }

    @Test
    public void buyerCancelSellerCancelAndMyTrades() throws Exception {
        Activity points = MeTab.open("13800000001", "123456", "我的积分");
        tap(points, "我的交易");
        Activity trades = follow(points);
        // The trades list shows every listing where user 1 is the buyer, in any status.
        waitFor(() -> adapter(trades).getItemCount() == count("buyer_id", 1, null));
        Activity bought = detail(trades, 13);
        waitFor(() -> shows(bought, "取消"));
        tap(bought, "取消");
        // When the buyer cancels, the listing returns to status 0 with buyer_id 0, and the detail
        // offers to buy again.
        waitFor(() -> integral(13).getIntValue("status") == 0 && shows(bought, "立即购买"));
        assertEquals(0, integral(13).getIntValue("buyer_id"));
        assertEquals("已取消购买", ShadowToast.getTextOfLatestToast());

        // Listing 12 is one of user 1's own listings. Its detail shows both confirm and cancel,
        // and the seller's cancel sets status -1.
        Activity mine = detail(open(points, "卖积分"), 12);
        waitFor(() -> shows(mine, "确认") && shows(mine, "取消"));
        tap(mine, "取消");
        waitFor(() -> integral(12).getIntValue("status") == -1 && shows(mine, "状态：已取消"));
    }

    @Test
    public void sellerConfirmMovesThePoints() throws Exception {
        // Both scores are read before signing in as the seller, so the transfer can be measured.
        int seller = score(2);
        int buyer = score(1);
        Activity points = MeTab.open("13800000002", "abcdef", "我的积分");
        // The badge counts arrive asynchronously, so the test waits for the badge to appear before
        // comparing its number.
        waitFor(() -> points.findViewById(R.id.seller_num).getVisibility() == View.VISIBLE);
        badge(points, R.id.seller_num, count("seller_id", 2, 1));
        Activity sells = open(points, "卖积分");
        Activity detail = detail(sells, 14);
        waitFor(() -> shows(detail, "状态：待卖家确认") && shows(detail, "确认"));
        tap(detail, "确认");
        // Confirming listing 14 completes it (status 2). Its 50 points leave the seller's score
        // and are added to the buyer's.
        waitFor(() -> integral(14).getIntValue("status") == 2 && shows(detail, "状态：已完成"));
        assertEquals("交易完成", ShadowToast.getTextOfLatestToast());
        assertEquals(seller - 50, score(2));
        assertEquals(buyer + 50, score(1));
    }

    @Test
    @Config(qualifiers = "h470dp") // 一页放不下: 滚到底才请求下一页
    public void secondPageAfterAFailureRepeatsNoRow() throws Exception {
        Screens.signIn("13800000002", "abcdef");
        // The list is launched directly on the short screen, so scrolling to the last row is what
        // asks for the next page.
        Activity sells = Robolectric.buildActivity(SellIntegralActivity.class).setup().get();
        waitFor(() -> adapter(sells).getItemCount() > 0);
        int mine = count("seller_id", 2, null);
        // More than ten rows are required so the list really spans more than one page.
        assertTrue(mine > 10);
        // The first load must have requested page 1.
        assertEquals(1, BackendStandIn.ensureStarted().getLastRequest().params.getIntValue("page"));
        // 第二页第一次答错误状态: 再滚到底时重新请求第二页
        BackendStandIn.ensureStarted().fault("/integral/myscore.html", 500);
        try {
            // Scrolling to the last row starts the second-page request. The loop idles the looper
            // for about a second because nothing in the UI signals the failure.
            list(sells).scrollToPosition(adapter(sells).getItemCount() - 1);
            for (int i = 0; i < 20; i++) { // the error status comes back within this second
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        } finally {
            BackendStandIn.ensureStarted().fault("/integral/myscore.html", 0);
        }
        // 适配器替身没有"加载失败"底栏: 重绑末行即再次请求, 如同点那一栏
        adapter(sells).notifyItemChanged(adapter(sells).getItemCount() - 1);
        waitFor(() -> {
            // The test scrolls to the end on every poll so each following page is requested until
            // all of user 2's rows are present.
            list(sells).scrollToPosition(adapter(sells).getItemCount() - 1);
            return adapter(sells).getItemCount() >= mine;
        });
        Set<Integer> ids = new HashSet<>();
        for (Object i : adapter(sells).getData()) {
            // HashSet.add returns false for an id it already holds, so a row repeated by the
            // retried page fails here.
            assertTrue("repeated row", ids.add(((SellIntegral) i).getIntegral_id()));
        }
        // An equal size also proves that no row is missing.
        assertEquals(mine, ids.size());
    }
}
