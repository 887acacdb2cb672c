/*
 * Closes the chat activity on the UI thread. LoadConversationRunnable posts it when its
 * conversation lookup returns null.
 */
package com.dradetor.uilib.huanxin.activity;

class FinishActivityRunnable implements Runnable {
    final LoadConversationRunnable owner;

    FinishActivityRunnable(LoadConversationRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.finish();
    }
}
