package com.dradetor.uilib.huanxin.activity;

import com.dradetor.framework.utils.ConfigStore;
import com.hyphenate.a_2;

/**
 * Login callback; the user name is saved on every success, but the chat is entered only while
 * contactsLoading is still set.
 */
class LoginCallback implements a_2 {
    final XLoginActivity activity;
    final String userName;

    LoginCallback(XLoginActivity activity, String userName) {
        this.activity = activity;
        this.userName = userName;
    }

    @Override
    public void a() {
        ConfigStore.getInstance(activity.context).putString("huanxin_login_name", userName);
        if (activity.contactsLoading) {
            activity.enterChat();
        }
    }

    @Override
    public void b(int code, String message) {

    }

    /**
     * Failures are shown only if the user has not cancelled; the UI work is posted because this
     * may run off the main thread.
     */
    @Override
    public void a(int code, final String message) {
        if (activity.contactsLoading) {
            activity.runOnUiThread(new RegisterFailRunnable(LoginCallback.this, message));
        }
    }

}
