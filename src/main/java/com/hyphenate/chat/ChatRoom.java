/*
 * Wraps an EMAChatRoom and forwards the id, name, owner, description, member count and maximum
 * user getters to it.
 */
package com.hyphenate.chat;

import com.hyphenate.chat.adapter.EMAChatRoom;

public class ChatRoom {

    private EMAChatRoom room;

    public ChatRoom() {
        room = new EMAChatRoom();
    }

    /**
     * Stores a new EMAChatRoom constructed from the argument, not the argument object itself.
     */
    public ChatRoom(EMAChatRoom chatRoom) {
        room = new EMAChatRoom(chatRoom);
    }

    public ChatRoom(String roomId) {
        room = new EMAChatRoom(roomId);
    }

    public ChatRoom(String roomId, String roomName) {
        room = new EMAChatRoom(roomId);
    }

    public String getId() {
        return room.getId();
    }

    synchronized void setId(String id) {
    }

    public String getName() {
        return room.getName();
    }

    synchronized void setName(String name) {

    }

    public String getOwner() {
        return room.getOwner();
    }

    public String getDescription() {
        return room.getDescription();
    }

    public int getMemberCount() {
        return room.getMemberCount();
    }

    public int getMaxUsers() {
        return room.getMaxUsers();
    }

}
