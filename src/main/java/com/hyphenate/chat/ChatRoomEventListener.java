/*
 * Receives room events from the native manager and fans them out to every ChatRoomListener
 * registered on ChatRoomManager. Each handler holds the lock of the synchronized listeners list
 * while iterating, as Collections.synchronizedList requires. Adding or removing listeners
 * therefore waits until dispatch ends.
 */
package com.hyphenate.chat;

import com.hyphenate.ChatRoomListener;
import com.hyphenate.chat.adapter.EMAChatRoom;
import com.hyphenate.chat.adapter.EMAChatRoomManagerListener;

class ChatRoomEventListener extends EMAChatRoomManagerListener {

    final ChatRoomManager manager;

    ChatRoomEventListener(ChatRoomManager manager) {
        this.manager = manager;
    }


    @Override
    public void onLeftChatRoom(EMAChatRoom room, final int reason) {
        // The room's conversation is removed from the chat manager's map before any listener is
        // called.
        ChatClient.getInstance().getChatManager().conversations.remove(room.getId());
        synchronized (manager.listeners) {
                for (ChatRoomListener listener : manager.listeners) {
                    // Reason 0 is reported as a removal with an empty reason string; any other
                    // value is reported as the room being destroyed.
                    if (reason == 0) {
                        listener.onRemovedFromChatRoom(room.getId(), room.getName(), "");
                    } else {
                        listener.onChatRoomDestroyed(room.getId(), room.getName());
                    }
                }
        }
    }

    @Override
    public void onOwnerChanged(EMAChatRoom room, String newOwner) {
        synchronized (manager.listeners) {
            for (ChatRoomListener listener : manager.listeners) {
                listener.onOwnerChanged(room.getId(), newOwner);
            }
        }
    }

    @Override
    public void onMemberExited(EMAChatRoom room, String member) {
        synchronized (manager.listeners) {
            for (ChatRoomListener listener : manager.listeners) {
                listener.onMemberExited(room.getId(), room.getName(), member);
            }
        }
    }
}
