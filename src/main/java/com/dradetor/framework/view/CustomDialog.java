package com.dradetor.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Dialog in the given theme showing the given view.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme, View contentView) {
        super(context, theme);
        setContentView(contentView);
    }
}
