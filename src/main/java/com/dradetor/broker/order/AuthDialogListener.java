/*
 * Dialog callback that opens the authentication screen from the order manager's context when the
 * user confirms. Cancelling does nothing.
 */
package com.dradetor.broker.order;

import android.content.Intent;

import com.dradetor.broker.activity.AuthActivity;
import com.dradetor.framework.view.ConfirmDialog;

class AuthDialogListener implements ConfirmDialog.ActionCallback {

    final RobOrderManager manager;

    AuthDialogListener(RobOrderManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConfirm() {
        manager.context.startActivity(new Intent(manager.context, AuthActivity.class));
    }

    @Override
    public void onCancel() {

    }

}
