/*
 * Loads the conversation off the main thread and posts UI-thread runnables that close the
 * activity, hide the progress dialog or handle an error.
 */
package com.dradetor.uilib.huanxin.activity;

import com.hyphenate.chat.al;

class LoadConversationRunnable implements Runnable {
    final ChatActivity activity;
    final String userName;

    LoadConversationRunnable(ChatActivity activity, String userName) {
        this.activity = activity;
        this.userName = userName;
    }

    @Override
    public void run() {
        try {
            // A null result only posts a finish and execution continues. The dialog is still
            // hidden, and loadConversationMessages and setupChatUI still run on this thread.
            if (al.a().c().d(userName) == null) {
                activity.runOnUiThread(new FinishActivityRunnable(LoadConversationRunnable.this));
            }
            activity.runOnUiThread(new HideProgressRunnable(LoadConversationRunnable.this));
            activity.loadConversationMessages();
            activity.setupChatUI();
        } catch (Exception e) {
            activity.runOnUiThread(new LoadConversationErrorRunnable(LoadConversationRunnable
                    .this));
        }
    }
}
