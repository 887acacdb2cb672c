/*
 * Retries the chat login with the RegisterCallback's account through the activity's loginToChat.
 */
package com.dradetor.uilib.huanxin.activity;

class LoginRetryRunnable implements Runnable {
    final RegisterCallback owner;

    LoginRetryRunnable(RegisterCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.loginToChat(owner.account, "PASSWORD_PLACEHOLDER");
    }
}
