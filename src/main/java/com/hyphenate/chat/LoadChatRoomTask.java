/*
 * Runnable behind fetchChatRoomAsync that calls the blocking getChatRoom and forwards the room, or
 * the exception's code and message, to the callback.
 */
package com.hyphenate.chat;

import com.hyphenate.ResultCallback;
import com.hyphenate.exceptions.HyphenateException;

class LoadChatRoomTask implements Runnable {

    final ChatRoomManager manager;

    final String roomId;

    final ResultCallback callback;

    LoadChatRoomTask(ChatRoomManager manager, String roomId, ResultCallback callback) {
        this.manager = manager;
        this.roomId = roomId;
        this.callback = callback;
    }


    @Override
    public void run() {
        // Only HyphenateException is caught; any other exception leaves run uncaught.
        try {
            ChatRoom room = manager.getChatRoom(roomId);
            callback.onSuccess(room);
        } catch (HyphenateException e) {
            callback.onError(e.getErrorCode(), e.getErrorMessage());
        }
    }
}
