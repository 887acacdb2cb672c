/*
 * Reports a registration failure from LoginCallback on the UI thread. It dismisses the progress
 * dialog unless the activity is finishing, toasts the failure prefix with the message, and then
 * finishes the activity.
 */
package com.dradetor.uilib.huanxin.activity;

import android.widget.Toast;

class RegisterFailRunnable implements Runnable {
    final LoginCallback owner;
    final String message;

    RegisterFailRunnable(LoginCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            if (!owner.activity.isFinishing()) {
                owner.activity.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(owner.activity, "注册失败：" + message, Toast.LENGTH_SHORT)
                .show();
        owner.activity.finish();
    }
}
