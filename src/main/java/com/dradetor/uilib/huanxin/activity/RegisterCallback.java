package com.dradetor.uilib.huanxin.activity;

import com.hyphenate.a_2;

/**
 * Register callback: a new account goes on to log in; any error (203 = the account exists) is
 * handled by LoginResultRunnable on the UI thread.
 */
class RegisterCallback implements a_2 {
    final XLoginActivity activity;
    final String account;

    RegisterCallback(XLoginActivity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void a() {
        activity.runOnUiThread(new LoginRetryRunnable(this));
    }

    @Override
    public void a(int code, String message) {
        activity.runOnUiThread(new LoginResultRunnable(this, code, message));
    }

    @Override
    public void b(int progress, String status) {
    }
}
