package com.dradetor.uilib.huanxin.activity;

import com.hyphenate.chat.al;

/**
 * Updates the chat user's nick name off the main thread; errors are only logged.
 */
class UpdateNickRunnable implements Runnable {
    final ChatActivity activity;
    final String nickName;

    UpdateNickRunnable(ChatActivity activity, String nickName) {
        this.activity = activity;
        this.nickName = nickName;
    }

    @Override
    public void run() {
        try {
            al.a().a(nickName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
