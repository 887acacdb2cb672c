/*
 * Handles the two buttons of a ConfirmDialog raised from OrderListFragment. Cancel passes the
 * stored message on to requestCall, and confirm opens AuthActivity from the fragment's context.
 */
package com.dradetor.broker.fragment;

import android.content.Intent;

import com.dradetor.broker.activity.AuthActivity;
import com.dradetor.framework.view.ConfirmDialog;

class AuthDialogListener implements ConfirmDialog.ActionCallback {
    final OrderListFragment fragment;
    final String message;

    AuthDialogListener(OrderListFragment orderListFragment, String message) {
        this.fragment = orderListFragment;
        this.message = message;
    }

    @Override
    public void onCancel() {
        // Declining still calls requestCall with the held message instead of dropping the action.
        fragment.requestCall(message);
    }

    @Override
    public void onConfirm() {
        Intent authIntent = new Intent(fragment.context, AuthActivity.class);
        fragment.context.startActivity(authIntent);
    }
}
