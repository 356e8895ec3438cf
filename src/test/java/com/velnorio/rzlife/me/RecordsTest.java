/*
 * Robolectric tests for income records, the coupon tabs and favourites, opened from the Me tab and
 * checked against seeded data. Backend faults are set per path to check that a failed load stops
 * the refresh or load-more spinner, shows a message and later asks for the same page again. In the
 * income tests a positive drag refreshes and a negative drag loads more.
 */
package com.velnorio.rzlife.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.activity.me.CouponActivity;
import com.velnorio.rzlife.activity.me.fragment.Coupon0Fragment;
import com.velnorio.rzlife.activity.me.fragment.Income0Fragment;
import com.velnorio.rzlife.activity.shop.GoodsDetailActivity;
import com.velnorio.rzlife.server.BackendServer;
import com.velnorio.rzlife.server.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.velnorio.rzlife.Screens.shows;
import static com.velnorio.rzlife.Screens.tap;
import static com.velnorio.rzlife.Screens.waitFor;
import static com.velnorio.rzlife.me.MeTab.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Income records, the coupon tabs and favourites. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class RecordsTest {

    private static Fragment fragment(Activity activity, Class<?> type) {
        // The first fragment of the requested class is returned. If none exists, the test fails
        // with the class name instead of throwing a NullPointerException.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void failedFavouritesStopRefreshing() throws Exception {
        // The fault is set before the screen opens, so its first load already fails.
        BackendStandIn.ensureStarted().fault("/account/myfav.html", -1);
        try {
            Activity favourites = MeTab.open("13800000002", "abcdef", "我的收藏");
            SmartRefreshLayout refresh = favourites.findViewById(R.id.refreshLayout);
            // A failed load must still end the refresh spinner.
            waitFor(() -> !refresh.isRefreshing());
            assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        } finally {
            BackendStandIn.ensureStarted().fault("/account/myfav.html", 0);
        }
    }

    @Test
    public void incomeRecordsPageByPage() throws Exception {
        Activity income = MeTab.open("13800000001", "123456", "收支记录");
        assertTrue(shows(income, "所有记录") && shows(income, "支出") && shows(income, "收入"));
        // This is the page of the first tab, which holds all records.
        View page = fragment(income, Income0Fragment.class).getView();
        RecyclerView records = page.findViewById(R.id.recyclerView);

        drag(page.findViewById(R.id.refreshLayout), 400);
        // A refresh must load the first page, which has 5 rows.
        waitFor(() -> records.getAdapter().getItemCount() == 5);
        assertTrue(shows(income, "商城购物 有机大米 5kg") && shows(income, "¥ 59.90") && shows(income, "余额充值"));

        drag(page.findViewById(R.id.refreshLayout), -400);
        // Loading more appends the second page, bringing the total to 7 rows.
        waitFor(() -> records.getAdapter().getItemCount() == 7);
        assertTrue(shows(income, "停车费"));

        tap(income, "收入");
        // "收入" is the third tab, so the pager index is 2.
        assertEquals(2, ((ViewPager) income.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void failedIncomeLoadsStopAndRetryTheSamePage() throws Exception {
        Activity income = MeTab.open("13800000001", "123456", "收支记录");
        View page = fragment(income, Income0Fragment.class).getView();
        SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        RecyclerView records = page.findViewById(R.id.recyclerView);
        BackendServer server = BackendStandIn.ensureStarted();
        try {
            // The sequence is: a refresh fails with status 500 and must stop; a clean refresh
            // gives 5 rows; load-more fails with -1 and shows the toast; then it fails again with
            // 500.
            server.fault("/account/consumedetail.html", 500);
            drag(refresh, 400);
            waitFor(() -> !refresh.isRefreshing());
            server.fault("/account/consumedetail.html", 0);
            drag(refresh, 400);
            waitFor(() -> records.getAdapter().getItemCount() == 5);
            server.fault("/account/consumedetail.html", -1);
            drag(refresh, -400);
            waitFor(() -> !refresh.isLoading());
            assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
            server.fault("/account/consumedetail.html", 500);
            drag(refresh, -400);
            waitFor(() -> !refresh.isLoading());
        } finally {
            server.fault("/account/consumedetail.html", 0);
        }
        drag(refresh, -400);
        waitFor(() -> records.getAdapter().getItemCount() == 7);
        // Page 2 on the final request proves that the two failed load-mores did not advance the
        // page counter.
        assertEquals(2, server.getLastRequest().params.getIntValue("page"));
    }

    @Test
    public void couponTabsOpen() throws Exception {
        // MeTab.open returns the opened activity typed as CouponActivity, so its currentTab field
        // can be read.
        CouponActivity coupons = MeTab.open("13800000001", "123456", "我的优惠券");
        assertNotNull(fragment(coupons, Coupon0Fragment.class).getView());
        ViewPager pager = coupons.findViewById(R.id.viewpager);
        String[] tabs = {"所有券", "待使用", "已过期"};
        // The order 1, 2, 0 means every tap changes the page, including the return to the first
        // tab. The pager and currentTab must agree each time.
        for (int i : new int[]{1, 2, 0}) {
            tap(coupons, tabs[i]);
            assertEquals(i, pager.getCurrentItem());
            assertEquals(i, coupons.currentTab);
        }
    }

    @Test
    public void favouriteOpensGoodsDetail() throws Exception {
        Activity favourites = MeTab.open("13800000002", "abcdef", "我的收藏");
        waitFor(() -> shows(favourites, "海滨景区门票"));
        assertTrue(shows(favourites, "¥ 80.0"));
        tap(favourites, "海滨景区门票");
        // getNextStartedActivity takes the intent started by the tap; the favourite refers to
        // goods_id 2.
        Intent next = shadowOf(favourites).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("goods_id", 0));
    }
}
