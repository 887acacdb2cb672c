package com.dradetor.framework.view;

import android.content.Context;

/**
 * ConfirmDialog that reports only its confirm button, through ConfirmListener.
 */
public class SimpleConfirmDialog extends ConfirmDialog {

    public interface ConfirmListener {
        public void onConfirm();
    }

    public SimpleConfirmDialog(Context context) {
        super(context);
    }
}
