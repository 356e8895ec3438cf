/*
 * Defines a BaseActivity subclass that shows a toolbar, returns 0 as its toolbar layout, and uses
 * the common toolbar layout as its content, then checks that the title set in initSetting is
 * visible on screen.
 */
package com.velnorio.rzlife.base;

import android.os.Bundle;

import com.velnorio.rzlife.R;
import com.velnorio.rzlife.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** BaseActivity: a screen may set the toolbar layout to 0 and bring its own toolbar. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * The content view is the toolbar layout itself, so the screen brings the toolbar that
     * BaseActivity has to find when getToolBarResId returns 0.
     */
    public static class OwnToolbarActivity extends BaseActivity {
        @Override
        public int getContentViewResId() {
            return R.layout.common_toolbar;
        }

        @Override
        public boolean showToolBar() {
            return true;
        }

        @Override
        public int getToolBarResId() {
            return 0;
        }

        @Override
        protected void getBundleExtras(Bundle extras) {
        }

        @Override
        protected void initSetting() {
            setTitle("自带工具栏");
        }
    }

    @Test
    public void toolbarLayoutZeroUsesTheScreensOwnToolbar() {
        OwnToolbarActivity activity = Robolectric.buildActivity(OwnToolbarActivity.class).setup().get();
        // The title can only be visible if the screen's own toolbar received it.
        assertTrue(Screens.shows(activity, "自带工具栏"));
    }
}
