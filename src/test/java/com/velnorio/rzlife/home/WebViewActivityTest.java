/*
 * Opens U生活 from the home screen, taps the pushed 话费充值 link, and checks that WebViewActivity shows
 * the link's name and loads its URL.
 */
package com.velnorio.rzlife.home;

import android.webkit.WebView;

import com.velnorio.rzlife.MainActivity;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.Screens;
import com.velnorio.rzlife.activity.WebViewActivity;
import com.velnorio.rzlife.activity.home.ULifeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.velnorio.rzlife.Screens.shows;
import static com.velnorio.rzlife.Screens.tap;
import static com.velnorio.rzlife.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A U生活 pushed link opens its URL in WebViewActivity under the link's name. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void pushedLinkShowsItsUrl() {
        MainActivity main = Screens.start();
        waitFor(() -> shows(main, "U生活"));
        tap(main, "U生活");
        ULifeActivity ulife = Screens.follow(main);
        // Waiting for the link name first makes the tap run only after the list has loaded.
        waitFor(() -> shows(ulife, "话费充值"));

        tap(ulife, "话费充值");
        WebViewActivity web = Screens.follow(ulife);
        assertTrue(shows(web, "话费充值"));
        WebView view = web.findViewById(R.id.webView);
        // Unlike a text link, a pushed link is loaded by URL, so getLastLoadedUrl must hold the
        // same address the banner's first page uses.
        assertEquals("https://pay.example.com/phone", shadowOf(view).getLastLoadedUrl());
    }
}
