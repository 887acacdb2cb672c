package com.dradetor.uilib.huanxin.activity;

import android.content.DialogInterface;

/**
 * Clearing contactsLoading makes LoginCallback ignore a late login result after the dialog is
 * cancelled.
 */
class LoginCancelListener implements DialogInterface.OnCancelListener {
    final XLoginActivity activity;

    LoginCancelListener(XLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.contactsLoading = false;
    }
}
