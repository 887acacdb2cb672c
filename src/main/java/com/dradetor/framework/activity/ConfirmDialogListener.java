/*
 * Confirm-dialog callback for the payment chooser. Confirming sets RESULT_OK only when
 * resultOnConfirm is true, and cancelling does nothing.
 */
package com.dradetor.framework.activity;

import android.app.Activity;

import com.dradetor.framework.view.ConfirmDialog;

class ConfirmDialogListener implements ConfirmDialog.ActionCallback {

    final ChoosePaymentActivity activity;
    final boolean resultOnConfirm;

    ConfirmDialogListener(ChoosePaymentActivity activity, boolean resultOnConfirm) {
        this.activity = activity;
        this.resultOnConfirm = resultOnConfirm;
    }

    @Override
    public void onConfirm() {
        // The activity is not finished here; the result is only delivered whenever the activity
        // finishes.
        if (resultOnConfirm) {
            activity.setResult(Activity.RESULT_OK);
        }

    }

    @Override
    public void onCancel() {
    }
}
