package com.dradetor.framework.utils;

import android.content.Context;

/**
 * Older names of the DensityUtils conversions; both sizes are given in dp.
 */
public class DisplayUtils {

    /**
     * Both names give the same rounded dp conversion; choosing width or height changes nothing.
     */
    public static int sizeToPixels(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    public static int heightToPixels(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }
}
