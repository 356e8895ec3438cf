/*
 * Opens Home, scrolls to the 为你推荐 section, taps its 更多 link and follows into RecommendActivity. It
 * then checks that tapping a row starts PurchaseHouseDetailActivity with floor_id, or
 * CultureTourDetailActivity with scenic_id, each carrying the id of the estate or scenic spot
 * tapped.
 */
package com.velnorio.rzlife.home;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.velnorio.rzlife.MainActivity;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.Screens;
import com.velnorio.rzlife.activity.home.CultureTourDetailActivity;
import com.velnorio.rzlife.activity.home.PurchaseHouseDetailActivity;
import com.velnorio.rzlife.activity.home.RecommendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.velnorio.rzlife.Screens.shows;
import static com.velnorio.rzlife.Screens.tap;
import static com.velnorio.rzlife.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Home's "为你推荐 更多" lists the recommendations; a row opens its estate, scenic spot or goods. */
@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

    @Test
    public void rowsOpenTheirTargets() {
        MainActivity main = Screens.start();
        waitFor(() -> shows(main, "社区夏季消防安全演练通知"));
        View more = main.findViewById(R.id.text2);
        more.requestRectangleOnScreen(new Rect(0, 0, more.getWidth(), more.getHeight()), true); // 向下滚到"为你推荐"
        // The link is off screen until the scroll, so the test waits for it to be shown.
        waitFor(() -> shows(main, "为你推荐\u3000更多 >"));
        tap(main, "为你推荐\u3000更多 >");
        RecommendActivity recommend = Screens.follow(main);
        waitFor(() -> shows(recommend, "阳光花园 · 近地铁学区好房"));

        tap(recommend, "阳光花园 · 近地铁学区好房");
        // getNextStartedActivity removes the intent it returns, so the second tap's intent is read
        // on its own.
        Intent estate = shadowOf(recommend).getNextStartedActivity();
        assertEquals(PurchaseHouseDetailActivity.class.getName(), estate.getComponent().getClassName());
        // Both targets have id 1, so floor_id and scenic_id must both be 1.
        assertEquals(1, estate.getIntExtra("floor_id", 0));

        tap(recommend, "海滨森林公园 · 夏日避暑");
        Intent scenic = shadowOf(recommend).getNextStartedActivity();
        assertEquals(CultureTourDetailActivity.class.getName(), scenic.getComponent().getClassName());
        assertEquals(1, scenic.getIntExtra("scenic_id", 0));
    }
}
