/*
 * Reacts on the UI thread to a registration result code and message that come from
 * RegisterCallback.
 */
package com.dradetor.uilib.huanxin.activity;

import android.widget.Toast;

import com.dradetor.framework.utils.ConfigStore;

class LoginResultRunnable implements Runnable {
    final RegisterCallback owner;
    final int resultCode;
    final String message;

    LoginResultRunnable(RegisterCallback owner, int resultCode, String message) {
        this.owner = owner;
        this.resultCode = resultCode;
        this.message = message;
    }

    @Override
    public void run() {
        // A failed dismiss is only printed, and the code dispatch below still runs.
        try {
            if (!owner.activity.isFinishing()) {
                owner.activity.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Codes 2 and 101 show fixed network-unavailable and invalid-username toasts. Code 203
        // stores true under huanxin_login_name and logs in with the owner's account, keeping the
        // activity open. Any other code shows the registration-failed prefix plus the message.
        // Every code except 203 finishes the activity.
        if (resultCode == 2) {
            Toast.makeText(owner.activity.getApplicationContext(), "网络不可用",
                    Toast.LENGTH_SHORT).show();
            owner.activity.finish();
        } else if (resultCode == 203) {
            ConfigStore.getInstance(owner.activity.context).putBoolean("huanxin_login_name", true);
            owner.activity.loginToChat(owner.account, "PASSWORD_PLACEHOLDER");
        } else if (resultCode == 101) {
            Toast.makeText(owner.activity.getApplicationContext(), "用户名非法",
                    Toast.LENGTH_SHORT).show();
            owner.activity.finish();
        } else {
            Toast.makeText(owner.activity.getApplicationContext(), "注册失败：" + message,
                    Toast.LENGTH_SHORT).show();
            owner.activity.finish();
        }
    }
}
