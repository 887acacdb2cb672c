/*
 * Confirm-dialog callback that runs UserInfoDetailActivity's deleteContact on confirm. Cancel does
 * nothing, so the contact is left in place.
 */
package com.dradetor.framework.activity;

import com.dradetor.framework.view.ConfirmDialog;

class DeleteContactDialogListener implements ConfirmDialog.ActionCallback {
    final UserInfoDetailActivity activity;

    DeleteContactDialogListener(UserInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.deleteContact();
    }

    @Override
    public void onCancel() {

    }
}
