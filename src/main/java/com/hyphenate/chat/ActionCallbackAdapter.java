/*
 * Adapts ActionCallback events to a CompletionCallback. Progress is forwarded with a null message,
 * success drops its string, and every error is reported with code 1 and the given text. A null
 * listener turns each callback into a no-op.
 */
package com.hyphenate.chat;

import com.hyphenate.CompletionCallback;
import com.hyphenate.callback.ActionCallback;

class ActionCallbackAdapter implements ActionCallback {

    final MessageManager manager;
    final CompletionCallback listener;

    ActionCallbackAdapter(MessageManager manager, CompletionCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onProgress(int progress) {
        if (listener != null) {
            listener.onProgress(progress, null);
        }
    }

    @Override
    public void onSuccess(String message) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void onError(String message) {
        if (listener != null) {
            listener.onError(1, message);
        }
    }
}
