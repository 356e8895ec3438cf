/*
 * Drives the launcher activity under Robolectric against the backend started by BackendStandIn,
 * using Screens helpers that poll the main looper until a condition holds. The first test checks
 * the home list after a pull-to-refresh and then opens the Me tab; the second injects faults on
 * the home endpoint and checks that the spinner stops and the old content stays.
 */
package com.velnorio.rzlife;

import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velnorio.rzlife.server.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.velnorio.rzlife.Screens.shows;
import static com.velnorio.rzlife.Screens.tap;
import static com.velnorio.rzlife.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher opens the Home tab filled from the backend; the Me tab shows the signed-out state. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsHomeThenMe() {
        MainActivity main = Screens.start();

        waitFor(() -> shows(main, "社区夏季消防安全演练通知"));
        // Kept so the wait below can tell the refresh's reply has been applied: it waits for a
        // different adapter object, not different content.
        RecyclerView.Adapter<?> news = ((RecyclerView) main.findViewById(R.id.recyclerView1)).getAdapter();
        // Three moves of 100 px down from y 10, then release at y 310.
        Screens.drag(main.findViewById(R.id.refreshLayout), 10, 300);
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.recyclerView1)).getAdapter() != news
                && !((SmartRefreshLayout) main.findViewById(R.id.refreshLayout)).isRefreshing());
        for (String title : new String[]{"社区夏季消防安全演练通知", "城市公园新增儿童游乐区", "关于小区停车位调整的公告"}) {
            // shows counts only views with a visible rect on screen, so lower rows must be
            // scrolled to first.
            scrollTo(main.getWindow().getDecorView(), title);
            assertTrue(title, shows(main, title));
        }
        tap(main, "我的");
        waitFor(() -> shows(main, "会员昵称"));
    }

    @Test
    public void failedRefreshStopsTheSpinner() {
        MainActivity main = Screens.start();
        waitFor(() -> shows(main, "社区夏季消防安全演练通知"));
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        try {
            // With -1 the test expects the network-failure toast; with 500 below only the stopped
            // spinner is checked.
            BackendStandIn.ensureStarted().fault("/main/home.html", -1);
            Screens.drag(refresh, 10, 300);
            waitFor(() -> !refresh.isRefreshing());
            assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
            BackendStandIn.ensureStarted().fault("/main/home.html", 500);
            Screens.drag(refresh, 10, 300);
            waitFor(() -> !refresh.isRefreshing());
        } finally {
            // Runs even when an assertion fails, setting the home path's fault back to 0.
            BackendStandIn.ensureStarted().fault("/main/home.html", 0);
        }
        // Both failed refreshes must leave the earlier list on screen.
        assertTrue(shows(main, "社区夏季消防安全演练通知"));
    }

    /** Scrolls the page until the laid-out text view showing this text is on screen. */
    private static void scrollTo(View root, String text) {
        // Unlike Screens.find, this visits hidden views too and does not stop at the first match;
        // each matching view asks its ancestors to scroll it fully into view, and idling lets the
        // scroll apply.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.requestRectangleOnScreen(new Rect(0, 0, root.getWidth(), root.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                scrollTo(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
