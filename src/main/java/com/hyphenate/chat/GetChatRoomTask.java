/*
 * Runnable submitted by getChatRoomAsync. It requests a room from the native manager on the pool
 * thread and passes either the wrapped room or the error code and message to the callback.
 */
package com.hyphenate.chat;

import com.hyphenate.ResultCallback;
import com.hyphenate.chat.adapter.EMAChatRoom;
import com.hyphenate.chat.adapter.EMAError;

class GetChatRoomTask implements Runnable {
    final ChatRoomManager manager;
    final String roomId;
    final ResultCallback callback;

    GetChatRoomTask(ChatRoomManager manager, String roomId, ResultCallback callback) {
        this.manager = manager;
        this.roomId = roomId;
        this.callback = callback;
    }

    @Override
    public void run() {
        EMAError error = new EMAError();
        EMAChatRoom eacr = manager.roomManager.requestChatRoom(roomId, error);
        // The wrapper is built before the error code is examined.
        ChatRoom room = new ChatRoom(eacr);


        // error 701 is still reported as a success
        if (error.getErrorCode() == 0
                || error.getErrorCode() == 701) {
            callback.onSuccess(room);
        } else {
            callback.onError(error.getErrorCode(), error.getErrorMessage());
        }

    }
}
