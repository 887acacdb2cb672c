/*
 * Dialog callback that passes the activity's phoneNumber to shareWithPhone from both buttons:
 * confirm passes true and cancel passes false.
 */
package com.dradetor.framework.activity;

import com.dradetor.framework.view.ConfirmDialog;

class UserInfoDialogListener implements ConfirmDialog.ActionCallback {
    final UserInfoDetailActivity activity;

    UserInfoDialogListener(UserInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.shareWithPhone(activity.phoneNumber, true);
    }

    @Override
    public void onCancel() {
        activity.shareWithPhone(activity.phoneNumber, false);
    }
}
