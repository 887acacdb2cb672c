/*
 * Reacts to the call confirmation dialog. Confirming starts a PhoneCallThread when the network is
 * available, or otherwise shows a toast and notifies the listener. Cancelling opens a phone-number
 * input dialog so the user can enter a different sender number.
 */
package com.dradetor.framework.utils;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.view.ConfirmDialog;
import com.dradetor.framework.view.PhoneInputDialog;

class PhoneDialogListener implements ConfirmDialog.ActionCallback {

    final PhoneCallHelper owner;
    final Context context;
    final String phone;
    final PhoneCallHelper.CallListener listener;


    PhoneDialogListener(PhoneCallHelper owner, Context context, String phone, PhoneCallHelper.CallListener listener) {
        this.owner = owner;
        this.context = context;
        this.phone = phone;
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            // The call runs off the UI thread, with the helper's stored user number as the sender.
            new PhoneCallThread(this).start();
        } else {
            Toast.makeText(context, "设备网络异常,请使用手机拨号联系,抱歉!", Toast.LENGTH_SHORT).show();
            listener.onNetworkUnavailable();
        }
    }

    @Override
    public void onCancel() {
        Logger.info("修改当前手机号码！！");
        // Here cancel means changing the sender number, so the call is not abandoned and no
        // listener method is called.
        final PhoneInputDialog phoneInput = new PhoneInputDialog(
                context);
        phoneInput
                .configure(context.getString(AppResources.StringIds.dialog_input_user_phone), "", //
                        null, context.getString(AppResources.StringIds.dialog_confirm)).setListener(
                new PhoneInputListener(this, phoneInput)).show();
    }
}
