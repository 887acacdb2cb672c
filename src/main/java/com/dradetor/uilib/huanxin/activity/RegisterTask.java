package com.dradetor.uilib.huanxin.activity;

import com.hyphenate.a_2;
import com.hyphenate.chat.al;
import com.hyphenate.e.d;

/**
 * Runs a blocking registration on the calling thread and reports success or the error code and
 * message through the callback, which may be null.
 */
class RegisterTask implements Runnable {
    final XLoginActivity activity;
    final String userName;
    final String password;
    final a_2 callback;

    RegisterTask(XLoginActivity activity, String userName, String password, a_2
            callback) {
        this.activity = activity;
        this.userName = userName;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            al.a().a(userName, password);
            if (callback != null) {
                callback.a();
            }
        } catch (d e) {
            if (callback != null) {
                callback.a(e.a(), e.getMessage());
            }
        }
    }
}
