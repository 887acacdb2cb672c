package com.dradetor.framework.utils;

import android.content.Context;

/**
 * Older name of the DensityUtils screen size getters.
 */
public class ScreenUtil {

    /**
     * Pixels of the current display metrics; they change with rotation.
     */
    public static int getScreenWidth(Context context) {
        return DensityUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DensityUtils.getScreenHeight(context);
    }
}
