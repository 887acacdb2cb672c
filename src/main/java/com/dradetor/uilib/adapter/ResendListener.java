package com.dradetor.uilib.adapter;

import com.dradetor.framework.view.ConfirmDialog;
import com.hyphenate.chat.dd;

/**
 * Resends the message at a fixed position once the user confirms.
 */
class ResendListener implements ConfirmDialog.ActionCallback {
    final ChatAdapter this$0;
    final int val$position;

    ResendListener(ChatAdapter outer$0, int pos) {
        this.this$0 = outer$0;
        val$position = pos;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        // The position is the one taken when the dialog opened; if the conversation changed since
        // then, it can point to another message.
        dd message = this$0.conversation.f().get(val$position);
        if (message != null) {
            // The status goes back to CREATE before resending so the message is sent again from
            // the start.
            message.a(dd.c.CREATE);
            this$0.resendMessage(val$position);
        }
    }
}
