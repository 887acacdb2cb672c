/*
 * Reads the invite code on its own thread and sends it to the activity's handler as a message,
 * with what set to 1 and the code as obj.
 */
package com.dradetor.broker.activity;

import android.os.Message;

import com.dradetor.framework.utils.AppInfo;

class Register2CodeThread extends Thread {
    final Register2Activity activity;

    Register2CodeThread(Register2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String code = AppInfo.getInviteCode(activity.context);
        Message msg = activity.handler.obtainMessage();
        msg.what = 1;
        msg.obj = code;
        activity.handler.sendMessage(msg);
    }
}
