package com.velnorio.rzlife;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.velnorio.rzlife.Screens.shows;
import static com.velnorio.rzlife.Screens.tap;
import static com.velnorio.rzlife.Screens.waitFor;

/** J1, J2: the launcher opens the Home tab filled from the backend; the Me tab shows the signed-out state. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsHomeThenMe() {
        MainActivity main = Screens.start();

        waitFor(() -> shows(main, "社区夏季消防安全演练通知"));
        tap(main, "我的");
        waitFor(() -> shows(main, "会员昵称"));
    }
}
