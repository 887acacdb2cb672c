/*
 * Runnable that asks the native manager to leave a room. It has no callback, and the EMAError
 * filled by the call is not read afterwards.
 */
package com.hyphenate.chat;

import com.hyphenate.chat.adapter.EMAError;

class LeaveChatRoomTask implements Runnable {

    final ChatRoomManager manager;

    final String roomId;

    LeaveChatRoomTask(ChatRoomManager manager, String roomId) {
        this.manager = manager;
        this.roomId = roomId;
    }

    @Override
    public void run() {
        EMAError error = new EMAError();
        manager.roomManager.leaveChatRoom(roomId, error);
    }
}
