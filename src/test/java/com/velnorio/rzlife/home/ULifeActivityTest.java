/*
 * Drives the U生活 screens under Robolectric against the server from BackendStandIn.ensureStarted().
 * The tests check which activity and extras each tap starts and what ends up in the WebView. Two
 * tests set a fault on one path before opening a screen and clear it in finally, so a failing
 * assertion still leaves that path answering. The third test has no assertions and passes unless
 * delivering a late answer throws.
 */
package com.velnorio.rzlife.home;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velnorio.rzlife.MainActivity;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.Screens;
import com.velnorio.rzlife.activity.WebViewActivity;
import com.velnorio.rzlife.activity.home.ULifeActivity;
import com.velnorio.rzlife.activity.home.ULifeDetailActivity;
import com.velnorio.rzlife.activity.home.ULifeGoodsActivity;
import com.velnorio.rzlife.activity.shop.GoodsDetailActivity;
import com.velnorio.rzlife.server.BackendServer;
import com.velnorio.rzlife.server.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.velnorio.rzlife.Screens.shows;
import static com.velnorio.rzlife.Screens.tap;
import static com.velnorio.rzlife.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** U生活 banner routing, category → sub-items → detail → a text link in WebViewActivity. */
@RunWith(RobolectricTestRunner.class)
public class ULifeActivityTest {

    @Test
    public void categoryToDetailAndLinks() {
        // Each tap comes after a wait for its label, so the step runs only once that content has
        // loaded.
        MainActivity main = Screens.start();
        waitFor(() -> shows(main, "U生活"));
        tap(main, "U生活");
        ULifeActivity ulife = Screens.follow(main);
        waitFor(() -> shows(ulife, "生活缴费"));

        // 轮播图: 第一张带链接, 第二张是商品
        ViewGroup pages = (ViewGroup) ((ViewGroup) ulife.findViewById(R.id.banner)).getChildAt(0);
        // The banner's first child holds its pages. Page 0 carries a link and must start
        // WebViewActivity with that URL in WEB_URL.
        pages.getChildAt(0).performClick();
        Intent link = shadowOf(ulife).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://pay.example.com/phone", link.getStringExtra(WebViewActivity.WEB_URL));
        // Page 1 is a product and must open GoodsDetailActivity with goods_id 1. The default 0
        // given to getIntExtra makes a missing extra fail the check.
        pages.getChildAt(1).performClick();
        Intent goods = shadowOf(ulife).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(1, goods.getIntExtra("goods_id", 0));

        // The category list shows each sub-item's description as well as its name, so 电费查询与在线缴纳 is
        // already expected on this lower screen.
        tap(ulife, "生活缴费");
        ULifeGoodsActivity lower = Screens.follow(ulife);
        waitFor(() -> shows(lower, "燃气费"));
        assertTrue(shows(lower, "电费查询与在线缴纳"));

        tap(lower, "电费");
        ULifeDetailActivity detail = Screens.follow(lower);
        waitFor(() -> shows(detail, "电费查询与在线缴纳"));
        waitFor(() -> shows(detail, "缴费须知"));

        tap(detail, "缴费须知");
        WebViewActivity web = Screens.follow(detail);
        assertTrue(shows(web, "缴费须知"));
        WebView view = web.findViewById(R.id.webView);
        // The text link opens WebViewActivity with content passed through loadDataWithBaseURL
        // rather than a URL, so the check reads that data and looks for a sentence of the notice
        // body.
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("每月25日前缴清上月电费"));
    }

    @Test
    public void failedLoadStopsTheSpinner() {
        BackendServer server = BackendStandIn.ensureStarted();
        // Here -1 leaves the lower list request unanswered. The spinner must still stop and the
        // failure toast must appear.
        server.fault("/ulife/ulifelower.html", -1);
        try {
            ULifeGoodsActivity lower = Robolectric.buildActivity(ULifeGoodsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    ULifeGoodsActivity.class).putExtra("ulife_id", 1).putExtra("p_title", "生活缴费")).setup().get();
            SmartRefreshLayout refresh = lower.findViewById(R.id.refreshLayout);
            waitFor(() -> !refresh.isRefreshing());
            assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        } finally {
            server.fault("/ulife/ulifelower.html", 0);
        }
    }

    @Test
    public void detailAnswerAfterLeavingIsIgnored() throws InterruptedException {
        BackendServer server = BackendStandIn.ensureStarted();
        // Left at once: the answer arrives after the screen is gone.
        Robolectric.buildActivity(ULifeDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ULifeDetailActivity.class).putExtra("ulife_id", 4).putExtra("p_title", "燃气费")).create().destroy();
        // Calling create() then destroy() sends the detail request for ulife_id 4 and leaves at
        // once. This wait confirms the request reached the server before the answer is let in.
        waitFor(() -> server.getLastRequest() != null && "/ulife/detail.html".equals(server.getLastRequest().path)
                && server.getLastRequest().params.getIntValue("ulife_id") == 4);
        // Ten rounds of a 50 ms sleep plus a main-looper idle give the answer time to arrive and
        // run its callbacks against the destroyed activity. The test fails only if that throws.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
