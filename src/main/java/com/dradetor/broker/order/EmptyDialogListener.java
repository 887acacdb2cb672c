/*
 * Dialog callback whose confirm and cancel both do nothing, for dialogs that need no follow-up
 * action.
 */
package com.dradetor.broker.order;

import com.dradetor.framework.view.ConfirmDialog;

class EmptyDialogListener implements ConfirmDialog.ActionCallback {

    final RobOrderManager manager;

    EmptyDialogListener(RobOrderManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }
}
