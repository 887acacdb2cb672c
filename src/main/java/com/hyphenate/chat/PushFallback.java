/*
 * Switches push to the normal type, then restarts and reconnects the chat connection once token
 * handling gives up.
 */
package com.hyphenate.chat;

class PushFallback {
    final PushTokenUploader retryTask;

    PushFallback(PushTokenUploader retryTask) {
        this.retryTask = retryTask;
    }

    void fallbackToNormal() {
        retryTask.manager.setPushType(PushManager2.PushType.NORMAL);
        ChatClient.getInstance().restartConnection();
        ChatClient.getInstance().reconnect();
    }
}
