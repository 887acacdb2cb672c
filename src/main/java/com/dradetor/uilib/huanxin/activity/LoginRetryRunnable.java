package com.dradetor.uilib.huanxin.activity;

/**
 * Retries the chat login for the account held by the owning callback.
 */
class LoginRetryRunnable implements Runnable {
    final LoginCallback owner;

    LoginRetryRunnable(LoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.loginToChat(owner.account, "PASSWORD_PLACEHOLDER");
    }
}
