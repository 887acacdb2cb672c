package com.dradetor.framework.utils;

/**
 * Older name of Logger.debug.
 */
public class LogUtil {

    /**
     * Same as Logger.debug(tag, msg), so a null message logs as "null".
     */
    public static void d(String tag, String msg) {
        Logger.debug(tag, msg);
    }
}
