package com.dradetor.framework.view;

import android.content.Context;

/**
 * Older name of ToastHelper.makeText.
 */
public class CustomToast {

    public static ToastHelper makeText(Context context, int textResId, int duration) {
        return ToastHelper.makeText(context, textResId, duration);
    }
}
