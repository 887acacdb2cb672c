package com.dradetor.framework.utils;

import android.util.Log;

/**
 * Static front for android.util.Log. Messages given without a tag are logged under TAG; a null
 * message is logged as "null" instead of failing.
 */
public class Logger {

    /**
     * Used by every method called without a tag.
     */
    public static final String TAG = "dradetor";

    public static void verbose(String msg) {
        verbose(TAG, msg);
    }

    public static void verbose(String tag, String msg) {
        // String.valueOf turns a null message into the text "null". The same holds at every level
        // below.
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
