/*
 * Handler whose every message clears MainActivity.exitPending; the message contents are ignored.
 */
package com.dradetor.broker.activity;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {

    final MainActivity activity;

    /**
     * The no-argument super constructor binds to the creating thread's Looper.
     */
    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.exitPending = false;
    }
}
