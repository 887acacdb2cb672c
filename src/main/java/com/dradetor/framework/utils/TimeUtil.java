package com.dradetor.framework.utils;

import android.content.Context;

/**
 * Older name of DateUtils.formatDay.
 */
public class TimeUtil {

    /**
     * Delegates unchanged to DateUtils.formatDay.
     */
    public static String formatDay(Context context, long time) {
        return DateUtils.formatDay(context, time);
    }
}
