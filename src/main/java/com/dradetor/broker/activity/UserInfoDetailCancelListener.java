/*
 * Dialog callback for UserInfoDetailActivity. The left button deletes the contact through
 * deleteContact, and the right button does nothing.
 */
package com.dradetor.broker.activity;

import com.dradetor.framework.view.ConfirmDialog;

class UserInfoDetailCancelListener implements ConfirmDialog.ActionCallback {

    final UserInfoDetailActivity activity;

    UserInfoDetailCancelListener(UserInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.deleteContact();
    }

    @Override
    public void onRightClick() {

    }

}
