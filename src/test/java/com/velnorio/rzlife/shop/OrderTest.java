/*
 * Robolectric tests for shopping and orders as seed user 1: buying now, paying at the cashier, and
 * the actions in my orders, each checked against the backend's order, user, review and refund
 * records. Every test signs in and starts MainActivity in @Before. The order helper walks from the
 * shop to the order screen, the cashier helper submits the order, and the orders helper opens my
 * orders. The order tabs sit in a ViewPager whose scroll only completes on draw passes, so tapTab
 * forces those passes. Faults injected by request path are always cleared in finally blocks.
 */
package com.velnorio.rzlife.shop;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velnorio.rzlife.MainActivity;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.Screens;
import com.velnorio.rzlife.activity.WebViewActivity;
import com.velnorio.rzlife.activity.me.fragment.Order1Fragment;
import com.velnorio.rzlife.activity.me.fragment.Order2Fragment;
import com.velnorio.rzlife.activity.me.fragment.Order3Fragment;
import com.velnorio.rzlife.activity.me.fragment.Order4Fragment;
import com.velnorio.rzlife.server.BackendServer;
import com.velnorio.rzlife.server.BackendStandIn;
import com.velnorio.rzlife.widget.PromptDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import static com.velnorio.rzlife.Screens.follow;
import static com.velnorio.rzlife.Screens.pick;
import static com.velnorio.rzlife.Screens.shows;
import static com.velnorio.rzlife.Screens.tap;
import static com.velnorio.rzlife.Screens.waitFor;
import static com.velnorio.rzlife.shop.Shop.record;
import static com.velnorio.rzlife.shop.Shop.row;
import static com.velnorio.rzlife.shop.Shop.tapIn;
import static com.velnorio.rzlife.shop.Shop.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buy now and pay, my orders, order detail, review, refund (seed user 1). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class OrderTest {
    /**
     * This must match the default address text exactly as the order screen shows it; order() waits
     * for it.
     */
    private static final String ADDRESS = "山东省 日照市 东港区 海曲中路16号阳光花园3号楼2单元501";

    private MainActivity main;

    @Before
    public void signInAndStart() throws Exception {
        // Signing in before start() means the app opens already signed in.
        Screens.signIn("13800000001", "123456");
        main = Screens.start();
    }

    @Test
    public void buyNowConfirmAndPayByBalance() {
        // The balance is read before paying, and the result is compared with a 0.001 tolerance
        // because the values are doubles.
        double balance = user().getDoubleValue("balance");
        Activity cashier = cashier(order(1, "67.9"), "67.9");
        tap(cashier, "余额支付");
        tap(cashier, "确认支付");
        // Success is shown in a PromptDialog, whose window is searched for the text. Status 1
        // means the order is paid.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog);
        assertTrue(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付成功!") != null);
        assertEquals(1, orderOf(cashier).getIntValue("status"));
        assertEquals(balance - 67.9, user().getDoubleValue("balance"), 0.001);
    }

    @Test
    public void balanceBeyondTheUsersBalanceIsRefused() {
        double balance = user().getDoubleValue("balance");
        // Three bags cost 187.7, which is more than user 1's balance. The refusal keeps the order
        // unpaid (status 0) and leaves the balance unchanged.
        Activity cashier = cashier(order(3, "187.7"), "187.7");
        tap(cashier, "余额支付");
        tap(cashier, "确认支付");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("余额不足"));
        assertEquals(0, orderOf(cashier).getIntValue("status"));
        assertEquals(balance, user().getDoubleValue("balance"), 0.001);
    }

    @Test
    public void alipayAndWechatDoNotReportSuccess() {
        Activity order = order(1, "67.9");
        Activity cashier = cashier(order, "67.9");
        // The latest dialog is captured so the test can show that neither Alipay nor WeChat opens
        // a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(cashier, "支付宝支付");
        tap(cashier, "确认支付");
        waitFor(() -> "未支付: 支付服务不可用".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog() == before);
        assertEquals(0, orderOf(cashier).getIntValue("status"));

        // A second cashier is opened from the same order screen, so the same order is paid again.
        Activity again = cashier(order, "67.9");
        tap(again, "微信支付");
        tap(again, "确认支付");
        // WeChat shows no toast to wait on, so the test waits until the pay request has reached
        // the server, then idles so its reply is handled.
        waitFor(() -> "/order/pay.html".equals(BackendStandIn.ensureStarted().getLastRequest().path));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() == before);
        assertEquals(0, orderOf(again).getIntValue("status"));
    }

    @Test
    public void myOrdersConfirmReceiptAndPages() {
        Activity orders = orders();
        View root = orders.getWindow().getDecorView();
        tapTab(orders, "待收货");
        waitFor(() -> shows(orders, "201806080008"));
        // The third action button on a row awaiting receipt confirms receipt. Status 3 moves the
        // order out of this tab and shows a thank-you dialog.
        tapInRow(root, "201806080008", R.id.order_action_3);
        waitFor(() -> record("orders", "order_id", 8).getIntValue("status") == 3 && !shows(orders, "201806080008"));
        assertTrue(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您已确认收货，感谢您的惠顾!") != null);

        tapTab(orders, "已完成");
        waitFor(() -> shows(orders, "201805200005"));
        // This order is not on the first page of the completed tab.
        assertFalse(shows(orders, "201805020001"));
        // The row's parent is the RecyclerView, whose parent is the refresh layout that pullUp
        // drags.
        RecyclerView list = (RecyclerView) row(root, "201805200005").getParent();
        // The first page holds 5 rows; pulling up must add more.
        assertEquals(5, list.getAdapter().getItemCount());
        pullUp((View) list.getParent());
        waitFor(() -> list.getAdapter().getItemCount() > 5);
    }

    @Test
    public void cancelledOrderLeavesThePendingTab() {
        Activity orders = orders();
        waitFor(() -> shows(orders, "201806100007"));
        // On the pending tab, the third action cancels the order (status -1) and its row leaves
        // the list.
        tapInRow(orders.getWindow().getDecorView(), "201806100007", R.id.order_action_3);
        waitFor(() -> record("orders", "order_id", 7).getIntValue("status") == -1 && !shows(orders, "201806100007"));

        Activity reopened = orders();
        // A freshly opened list has finished loading once its footer says there is no more data.
        // Only then does the missing row prove anything.
        waitFor(() -> "没有更多数据了".equals(footer(reopened)));
        assertFalse(shows(reopened, "201806100007"));
    }

    @Test
    public void orderDetailQrCodeAndConfirmReceipt() {
        Activity orders = orders();
        tapTab(orders, "待收货");
        waitFor(() -> shows(orders, "201806090009"));
        // The second action on the row opens the order detail.
        tapInRow(orders.getWindow().getDecorView(), "201806090009", R.id.order_action_2);
        Activity detail = follow(orders);
        waitFor(() -> shows(detail, "201806090009") && shows(detail, "已发货") && shows(detail, "2 件"));
        assertTrue(shows(detail, "张晓明") && shows(detail, "山东省日照市东港区海曲中路16号阳光花园3号楼2单元501"));
        assertTrue(shows(detail, "￥ 88.0"));
        tap(detail, "二维码");
        Activity qrcode = follow(detail);
        assertTrue(qrcode instanceof WebViewActivity);
        // The QR screen is a WebView whose URL ends with an image path built from the order
        // number.
        assertTrue(qrcode.getIntent().getStringExtra(WebViewActivity.WEB_URL).endsWith("/img/qrcode_201806090009.png"));
        // Confirming receipt from the detail closes it and sets status 3.
        tap(detail, "确认收货");
        waitFor(detail::isFinishing);
        assertEquals(3, record("orders", "order_id", 9).getIntValue("status"));
    }

    @Test
    public void reviewAReceivedOrder() throws IOException {
        Activity orders = orders();
        tapTab(orders, "待评价");
        waitFor(() -> shows(orders, "201806030010"));
        // On the to-review tab, the third action opens the review form.
        tapInRow(orders.getWindow().getDecorView(), "201806030010", R.id.order_action_3);
        Activity review = follow(orders);
        ((RatingBar) review.findViewById(R.id.rating)).setRating(4);
        ((EditText) review.findViewById(R.id.content)).setText("米很香，包装完好");
        ViewGroup photos = review.findViewById(R.id.attr_layout);
        // Picking a photo for the first slot adds one view, so the layout grows to two children.
        pick(review, photos.getChildAt(0), "review.png");
        waitFor(() -> photos.getChildCount() == 2);
        tap(review, "提交");
        waitFor(review::isFinishing);
        assertEquals("感谢您的评价", ShadowToast.getTextOfLatestToast());
        // A review moves the order to status 4 and appends a reviews row that holds the rating,
        // text and one picture.
        assertEquals(4, record("orders", "order_id", 10).getIntValue("status"));
        JSONObject saved = last("reviews");
        assertEquals(10, saved.getIntValue("order_id"));
        assertEquals(4, saved.getIntValue("goods_score"));
        assertEquals("米很香，包装完好", saved.getString("content"));
        assertEquals(1, saved.getJSONArray("pic_attr").size());
    }

    @Test
    public void refundAReceivedOrder() throws IOException {
        Activity orders = orders();
        tapTab(orders, "待评价");
        waitFor(() -> shows(orders, "201806040011"));
        // The second action on this row opens the refund form.
        tapInRow(orders.getWindow().getDecorView(), "201806040011", R.id.order_action_2);
        Activity refund = follow(orders);
        waitFor(() -> shows(refund, "有机大米 5kg") && shows(refund, "¥109.0"));
        // One tap on "+" raises the refund quantity to 2, as the saved num shows.
        tap(refund, "+");
        ((EditText) refund.findViewById(R.id.content)).setText("包装破损");
        ViewGroup photos = refund.findViewById(R.id.attr_layout);
        pick(refund, photos.getChildAt(0), "refund.png");
        waitFor(() -> photos.getChildCount() == 2);
        tap(refund, "提交申请");
        waitFor(refund::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        JSONObject saved = last("refunds");
        assertEquals(11, saved.getIntValue("order_item_id"));
        assertEquals(2, saved.getIntValue("num"));
        assertEquals("包装破损", saved.getString("refund_reason"));
        assertEquals(1, saved.getJSONArray("pic_attr").size());
        // The order is flagged with is_refund 1 after the application.
        assertEquals(1, record("orders", "order_id", 11).getIntValue("is_refund"));
    }

    @Test
    public void failedOrderLoadMoreStopsSaysAndRetriesTheSamePage() {
        Activity orders = orders();
        tapTab(orders, "已完成");
        SmartRefreshLayout refresh = refreshOf(orders, Order4Fragment.class);
        RecyclerView list = refresh.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        BackendServer server = BackendStandIn.ensureStarted();
        try {
            // Load-more fails twice, once with -1 and its toast and once with 500, and must stop
            // each time. After the fault is cleared it still asks for page 2.
            server.fault("/order/myorder.html", -1);
            pullUp(refresh);
            waitFor(() -> !refresh.isLoading());
            assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
            server.fault("/order/myorder.html", 500);
            pullUp(refresh);
            waitFor(() -> !refresh.isLoading());
        } finally {
            server.fault("/order/myorder.html", 0);
        }
        pullUp(refresh);
        waitFor(() -> list.getAdapter().getItemCount() > 5);
        assertEquals(2, server.getLastRequest().params.getIntValue("page"));
    }

    @Test
    public void failedOrderRefreshStopsAndSays() {
        Activity orders = orders();
        String[] tabs = {"待支付", "待收货", "待评价"};
        // Each tab title is paired by index with the fragment class that holds its list.
        Class<?>[] types = {Order1Fragment.class, Order2Fragment.class, Order3Fragment.class};
        BackendServer server = BackendStandIn.ensureStarted();
        for (int i = 0; i < tabs.length; i++) {
            tapTab(orders, tabs[i]);
            SmartRefreshLayout refresh = refreshOf(orders, types[i]);
            TextView footer = (TextView) refresh.getChildAt(refresh.getChildCount() - 1);
            // The test waits for the tab's first load to finish (footer "没有更多数据了") so the failing
            // refresh is not mixed up with it.
            waitFor(() -> "没有更多数据了".equals(footer.getText().toString()));
            try {
                // The toasts are cleared per tab, so the failure toast awaited belongs to this
                // tab.
                ShadowToast.reset();
                server.fault("/order/myorder.html", -1);
                Screens.drag(refresh, 10, 400);
                waitFor(() -> !refresh.isRefreshing());
                assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
                server.fault("/order/myorder.html", 500);
                Screens.drag(refresh, 10, 400);
                waitFor(() -> !refresh.isRefreshing());
            } finally {
                server.fault("/order/myorder.html", 0);
            }
        }
    }

    @Test
    public void refundedOrderLabelOpensNothing() {
        // The test edits the store row in place, so the app sees the change on its next load. The
        // original values are restored in the finally block.
        JSONObject order = record("orders", "order_id", 11);
        int status = order.getIntValue("status");
        int refund = order.getIntValue("is_refund");
        // Status 3 with is_refund 0 puts order 11 on the to-review tab.
        order.put("status", 3);
        order.put("is_refund", 0);
        try {
            Activity orders = orders();
            tapTab(orders, "待评价");
            waitFor(() -> shows(orders, "201806040011"));
            // After the flag is set, a refresh relabels the row "已申请退款", and tapping that label
            // must start nothing.
            order.put("is_refund", 1);
            Screens.drag(refreshOf(orders, Order3Fragment.class), 10, 400);
            waitFor(() -> shows(orders, "已申请退款"));
            tap(orders, "已申请退款");
            assertNull(shadowOf(orders).peekNextStartedActivity());
        } finally {
            order.put("status", status);
            order.put("is_refund", refund);
        }
    }

    @Test
    public void unconfirmedOrderOpensNoCashier() throws InterruptedException {
        Activity order = order(1, "67.9");
        // While confirm.html answers 500, clicking buy starts no cashier. The loop idles the
        // looper for about a second so the error is handled before the check.
        BackendStandIn.ensureStarted().fault("/order/confirm.html", 500);
        try {
            order.findViewById(R.id.buy).performClick();
            for (int i = 0; i < 20; i++) { // the error status comes back within this second
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        } finally {
            BackendStandIn.ensureStarted().fault("/order/confirm.html", 0);
        }
        assertEquals(null, shadowOf(order).peekNextStartedActivity());

        // Marking the order cancelled in the store makes the next confirm answer "订单已支付或已取消", and
        // still no cashier opens.
        record("orders", "order_id", order.getIntent().getIntExtra("order_id", 0)).put("status", -1); // cancelled meanwhile
        order.findViewById(R.id.buy).performClick();
        waitFor(() -> "订单已支付或已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(order).peekNextStartedActivity());
    }

    /** Home → 商城 → 有机大米 → 立即购买 with this quantity → the order screen (default address). */
    private Activity order(int quantity, String pay) {
        tap(main, "商城");
        Activity goods = follow(main);
        waitFor(() -> shows(goods, "有机大米 5kg"));
        tap(goods, "有机大米 5kg");
        Activity detail = follow(goods);
        waitFor(() -> shows(detail, "已选：单袋 5kg"));
        tap(detail, "立即购买");
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The sheet starts at quantity 1, so "+" is tapped quantity − 1 times; quantity 3 means 2
        // taps.
        for (int i = 1; i < quantity; i++) {
            tapIn(sheet, "+");
        }
        tapIn(sheet, "确定");
        // "确定" starts the order screen only after the sheet's work is done, so the test waits for
        // a started activity before following it.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Activity order = follow(detail);
        // The screen is ready once the default address and the expected amount are shown.
        waitFor(() -> shows(order, ADDRESS) && shows(order, "支付金额 ¥ " + pay));
        return order;
    }

    /** 提交订单 → the cashier showing the amount due. */
    private static Activity cashier(Activity order, String pay) {
        order.findViewById(R.id.buy).performClick();
        // Submitting the order reaches the server first, so the cashier starts later.
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        Activity cashier = follow(order);
        waitFor(() -> shows(cashier, "¥ " + pay + " 元"));
        return cashier;
    }

    private Activity orders() {
        tap(main, "我的");
        // "我的订单" is on the 我的 page of the main screen, so that page is tapped first.
        tap(main, "我的订单");
        return follow(main);
    }

    /**
     * Taps the tab; the pager scrolls to its page in its draw passes (computeScroll), which the
     * host runs only when asked: one pass after the scroll's time has passed, one to finish it.
     */
    private static void tapTab(Activity orders, String title) {
        tap(orders, title);
        // Idling for one second lets the scroll's time pass before the draw passes are run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = orders.getWindow().getDecorView();
        // draw needs a canvas; this bitmap is sized to the decor view.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        decor.draw(canvas);
        decor.draw(canvas);
        // The last idle runs the work posted while drawing, such as the new page's first load.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the list's refresh layout up past its footer: load more. */
    private static void pullUp(View refresh) {
        // All events share the same time. The drag goes from y 600 to y 100, which is 500 pixels
        // upward.
        long now = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 600, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 100, 0));
        // Idling sends the load-more request that the release started.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pending tab's refresh footer text. */
    private static String footer(Activity orders) {
        for (Fragment fragment : ((FragmentActivity) orders).getSupportFragmentManager().getFragments()) {
            // The footer is the last child of the pending tab's refresh layout. Null is returned
            // while that fragment or its view does not exist yet, so waitFor keeps polling.
            if (fragment instanceof Order1Fragment && fragment.getView() != null) {
                ViewGroup refresh = fragment.getView().findViewById(R.id.refreshLayout);
                return ((TextView) refresh.getChildAt(refresh.getChildCount() - 1)).getText().toString();
            }
        }
        return null;
    }

    /** The refresh layout of the order tab of this type. */
    private static SmartRefreshLayout refreshOf(Activity orders, Class<?> type) {
        for (Fragment fragment : ((FragmentActivity) orders).getSupportFragmentManager().getFragments()) {
            // Fragments without a view are skipped, and a missing tab fails the test with the
            // class name.
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.refreshLayout);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static JSONObject user() {
        return record("users", "uid", 1);
    }

    private static JSONObject orderOf(Activity cashier) {
        // The order id comes from the cashier's intent extra, so each payment test checks its own
        // order.
        return record("orders", "order_id", cashier.getIntent().getIntExtra("order_id", 0));
    }

    private static JSONObject last(String table) {
        com.alibaba.fastjson.JSONArray rows = BackendStandIn.ensureStarted().getStore().table(table);
        // New rows are appended, so the last row is the one the test just created.
        return rows.getJSONObject(rows.size() - 1);
    }
}
