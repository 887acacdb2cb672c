/*
 * Forwards a dismiss event from any DialogInterface to the ImageBrowserDialog it holds, running
 * that dialog's own dismiss.
 */
package com.dradetor.framework.view;

import android.content.DialogInterface;

class ImageBrowserDismissListener implements DialogInterface.OnDismissListener {
    final ImageBrowserDialog dialog;

    ImageBrowserDismissListener(ImageBrowserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialog.dismiss();
    }
}
