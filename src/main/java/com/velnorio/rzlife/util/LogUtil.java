/*
 * Forwards info-level messages to Android's Log under the caller's tag.
 */
package com.velnorio.rzlife.util;

import android.util.Log;

public class LogUtil {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
