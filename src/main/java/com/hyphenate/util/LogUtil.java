/*
 * Logging helpers: formatTime renders a millisecond value as minutes:seconds:milliseconds, and
 * wrapInBrackets puts text inside square brackets.
 */
package com.hyphenate.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil {
    static boolean enabled = false;

    public static String formatTime(long timestamp) {
        java.util.Date time = new java.util.Date(timestamp);
        // Hours are dropped from the pattern, so 3,661,500 ms formats as "01:01:500" in a time
        // zone with a whole-hour offset.
        return (new SimpleDateFormat("mm:ss:SSS")).format(time);
    }
    
    public static String wrapInBrackets(String text) {
        return "[" + text + "]";
    }
    
    public void setEnabled(boolean value) {
        enabled = value;
    }
}
