/*
 * Confirm/cancel callback for the call-owner prompt. Confirming dials the stored phone number
 * through the manager's context. Cancelling may store the never-show choice and then shows a
 * call-later toast.
 */
package com.dradetor.broker.order;

import android.app.Activity;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.broker.common.AppPreferences;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.view.ConfirmDialog;

class CallOwnerDialogListener implements ConfirmDialog.ActionCallback {

    final ConfirmDialog dialog;
    final String phone;
    final RobOrderManager manager;

    CallOwnerDialogListener(RobOrderManager manager, ConfirmDialog dialog, String phone) {
        this.manager = manager;
        this.dialog = dialog;
        this.phone = phone;
    }

    @Override
    public void onConfirm() {
        // The context is cast to Activity, so the manager must hold an Activity. 1001 is passed to
        // DeviceUtils.dialPhone as the request code.
        DeviceUtils.dialPhone((Activity) manager.context, phone, 1001);
    }

    @Override
    public void onCancel() {
        if (dialog.isCheckboxChecked()) {
            // Only the cancel path writes this key, and only when the checkbox is ticked.
            AppPreferences.getInstance(manager.context).putBoolean("never_show_authed_can_call_owner_dialog", true);
        }
        Toast.makeText(manager.context, R.string.tip_call_owner_later, Toast.LENGTH_LONG).show();
    }

}
