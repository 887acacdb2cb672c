/*
 * Turns the numeric codes sent to the phone-call helper's handler into UI feedback. Code 0 shows
 * the shared loading dialog, while codes 1 and 2 hide it and show a long success or failure toast.
 * The handler reaches that loading dialog through its owner, and the sender must put a Context in
 * the message's obj for the toast codes.
 */
package com.dradetor.framework.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CallResultHandler extends Handler {

    final PhoneCallHelper owner;

    CallResultHandler(PhoneCallHelper owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // The cast runs before the switch, so obj must be a Context or null for every message,
        // even code 0, which never uses it.
        Context context = (Context) msg.obj;
        switch (msg.what) {
            case 0:
                // The isLoading checks keep show and hide from running again when the dialog is
                // already in that state.
                if (owner.loadingDialog != null
                        && !(owner.loadingDialog.isLoading())) {
                    owner.loadingDialog.showLoading();
                }
                break;
            case 1:
                if (owner.loadingDialog != null
                        && owner.loadingDialog.isLoading()) {
                    owner.loadingDialog.hideLoading();
                }
                Toast.makeText(context, "调用呼转电话成功,请稍等客服电话马上来电!",
                        Toast.LENGTH_LONG).show();
                break;
            case 2:
                if (owner.loadingDialog != null
                        && owner.loadingDialog.isLoading()) {
                    owner.loadingDialog.hideLoading();
                }
                Toast.makeText(context, "调用呼转电话失败,请使用手机拨号联系,抱歉!",
                        Toast.LENGTH_LONG).show();
                break;
            // Any other code, including 3, is ignored.
            default:
                break;
        }
    }
}
