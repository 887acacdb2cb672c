package com.dradetor.uilib.huanxin.activity;

import com.hyphenate.chat.al;

/**
 * Removes the conversation for userName off the main thread; errors are only logged.
 */
class ConversationRemoveRunnable implements Runnable {
    final ChatActivity activity;
    final String userName;

    ConversationRemoveRunnable(ChatActivity activity, String userName) {
        this.activity = activity;
        this.userName = userName;
    }

    @Override
    public void run() {
        try {
            al.a().a(userName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
