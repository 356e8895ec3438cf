package com.r0adkll.slidr;

import android.app.Activity;

/**
 * Stand-in for the Slidr library's Slidr: attach(activity) would let a swipe from the left edge
 * close the activity. Plain stand-in: no swipe handling; the back button and the toolbar's back
 * views still close the screen.
 */
public final class Slidr {

    private Slidr() {
    }

    public static void attach(Activity activity) {
    }
}
