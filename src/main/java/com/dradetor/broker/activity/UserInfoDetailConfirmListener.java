/*
 * Dialog callback whose right button shares the activity's pendingPhone through sharePhone with
 * the flag set to true. The left button does nothing.
 */
package com.dradetor.broker.activity;

import com.dradetor.framework.view.ConfirmDialog;

class UserInfoDetailConfirmListener implements ConfirmDialog.ActionCallback {
    final UserInfoDetailActivity activity;

    UserInfoDetailConfirmListener(UserInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRightClick() {
        activity.sharePhone(activity.pendingPhone, true);
    }
}
