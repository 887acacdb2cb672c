/*
 * Confirm-dialog callback for resending one chat message. On confirm it takes the entry at the
 * stored position from adapter.conversation.f(), passes dd.c.CREATE to its a method and asks the
 * adapter to resend that position. Cancel does nothing.
 */
package com.dradetor.uilib.adapter;

import com.dradetor.framework.view.ConfirmDialog;
import com.hyphenate.chat.dd;

class ResendListener implements ConfirmDialog.ActionCallback {
    final ChatAdapter adapter;
    final int position;

    ResendListener(ChatAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        dd message = adapter.conversation.f().get(position);
        if (message != null) {
            message.a(dd.c.CREATE);
            adapter.resendMessage(position);
        }
    }
}
