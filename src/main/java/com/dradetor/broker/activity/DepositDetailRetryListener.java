/*
 * Dialog callback for DepositDetailActivity. The right button reloads the deposit detail; the left
 * button does nothing beyond what the dialog itself does.
 */
package com.dradetor.broker.activity;

import com.dradetor.framework.view.ConfirmDialog;

class DepositDetailRetryListener implements ConfirmDialog.ActionCallback {
    final DepositDetailActivity activity;

    DepositDetailRetryListener(DepositDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
        activity.loadDepositDetail();
    }
}
