package com.velnorio.rzlife;

import android.content.Intent;

import com.velnorio.rzlife.server.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.velnorio.rzlife.Screens.shows;
import static com.velnorio.rzlife.Screens.tap;
import static com.velnorio.rzlife.Screens.waitFor;
import static org.junit.Assert.assertEquals;

/** J1, J2: the launcher opens the Home tab filled from the backend; the Me tab shows the signed-out state. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsHomeThenMe() {
        BackendStandIn.ensureStarted();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        waitFor(() -> shows(main, "社区夏季消防安全演练通知"));
        tap(main, "我的");
        waitFor(() -> shows(main, "会员昵称"));
    }
}
