package com.velnorio.rzlife.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    public enum TimeUnit {
        MSEC(1);

        private final long millis;

        TimeUnit(long millis) {
            this.millis = millis;
        }
    }

    /**
     * The time from start to end (both in milliseconds) counted in the given unit.
     */
    public static long getIntervalTime(long start, long end, TimeUnit unit) {
        return (end - start) / unit.millis;
    }

    public static String milliseconds2String(long milliseconds, SimpleDateFormat format) {
        return format.format(new Date(milliseconds));
    }
}
