/*
 * Dialog callback for TransferSuccessActivity: confirm returns RESULT_OK and closes the screen,
 * while cancel queries the pay order again.
 */
package com.dradetor.framework.activity;

import android.app.Activity;

import com.dradetor.framework.view.ConfirmDialog;

class TransferSuccessDialogListener implements ConfirmDialog.ActionCallback {
    final TransferSuccessActivity activity;

    TransferSuccessDialogListener(TransferSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onCancel() {
        activity.queryPayOrder();
    }
}
