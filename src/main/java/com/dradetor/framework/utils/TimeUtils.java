package com.dradetor.framework.utils;

/**
 * Time texts of the order and free-call screens.
 */
public class TimeUtils {

    public static String formatTime(long time) {
        return DateUtils.formatDateTime(time);
    }

    /**
     * Remaining free-call time, given in minutes: "25分钟".
     */
    public static String formatMinutesSeconds(int minutes) {
        // Nothing is converted; the number is printed as it comes, negative values too.
        return minutes + "分钟";
    }
}
