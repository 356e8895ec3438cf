/*
 * Builds a FilterView in code on a started screen, with only the left tab shown and a two-level
 * area list as data, and checks how it opens and closes. Tapping the tab title opens the panel
 * through the filter click listener; picking a left row and then one of its children reports both
 * entries to the item listener, which shows them in a toast, and the panel closes. Tapping the dim
 * overlay closes an open panel as well.
 */
package com.velnorio.rzlife.widget.filterview;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnorio.rzlife.R;
import com.velnorio.rzlife.Screens;
import com.velnorio.rzlife.widget.filterview.model.FilterData;
import com.velnorio.rzlife.widget.filterview.model.FilterEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** FilterView with a two-level left list, as in the README example. */
@RunWith(RobolectricTestRunner.class)
public class FilterViewTest {

    @Test
    public void pickLeftAndChildThenOverlayCloses() {
        Activity activity = Screens.start();

        // README example
        List<FilterEntity> areas = new ArrayList<>();
        areas.add(new FilterEntity(1, "东城区", Arrays.asList(new FilterEntity(11, "东华门", null), new FilterEntity(12, "景山", null))));
        areas.add(new FilterEntity(2, "西城区", Arrays.asList(new FilterEntity(21, "什刹海", null), new FilterEntity(22, "金融街", null))));

        FilterView filterView = new FilterView(activity, null);
        filterView.setLeftTitle("区域");
        // Only the left tab stays visible, so "区域" is the only title to tap.
        filterView.setGone(FilterView.POSITION_CENTER, View.GONE);
        filterView.setGone(FilterView.POSITION_RIGHT, View.GONE);
        filterView.setFilterData(activity, new FilterData(areas, null, null));
        // The filter click listener opens the panel at the tapped position.
        filterView.setOnFilterClickListener(position -> filterView.show(position));
        filterView.setOnFilterItemClickListener((area, street) ->
                Toast.makeText(activity, area.getName() + " " + street.getName(), Toast.LENGTH_SHORT).show());
        activity.addContentView(filterView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // end of README example

        Screens.waitFor(() -> Screens.shows(activity, "区域"));
        Screens.tap(activity, "区域");
        assertTrue(filterView.isShowing());
        // The left pick fills the right list with that area's children, which the next pick taps.
        pick(activity, R.id.left_list_view, "西城区");
        pick(activity, R.id.right_list_view, "金融街");
        // The listener joins the area's name and the street's name with one space.
        assertEquals("西城区 金融街", ShadowToast.getTextOfLatestToast());
        assertFalse(filterView.isShowing());
        assertFalse(Screens.shows(activity, "金融街"));

        Screens.tap(activity, "区域");
        // The reopened panel still lists 西城区's children, so the last left pick is kept across
        // closing.
        assertTrue(Screens.shows(activity, "什刹海"));
        filterView.findViewById(R.id.view_overlay).performClick();
        assertFalse(filterView.isShowing());
        assertFalse(Screens.shows(activity, "什刹海"));
    }

    /** Taps the shown row of this list whose text is given. */
    private static void pick(Activity activity, int listId, String text) {
        ListView list = activity.findViewById(listId);
        TextView row = Screens.find(list, text);
        assertTrue("not shown: " + text, row != null);
        // Maps the row view to its adapter position; performItemClick with that position and item
        // id then calls the list's item click listener as a real tap would, and idling runs any
        // work it posts.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
