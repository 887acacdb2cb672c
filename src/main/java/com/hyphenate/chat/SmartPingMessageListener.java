/*
 * Marks on the ping manager that message traffic was seen whenever messages are received, read,
 * delivered or recalled; status changes are ignored.
 */
package com.hyphenate.chat;

import com.hyphenate.MessageListener;
import java.util.List;

class SmartPingMessageListener implements MessageListener {
    final SmartPingManager pingManager;

    SmartPingMessageListener(SmartPingManager pingManager) {
        this.pingManager = pingManager;
    }

    @Override
    public void onMessageStatusChanged(ChatMessage message, Object object) {

    }

    @Override
    public void onMessagesReceived(List<ChatMessage> list) {
        // This listener only ever sets the flag to true; each of the four message callbacks does
        // the same and none clears it.
        pingManager.messageReceived = true;
    }

    @Override
    public void onMessagesRead(List<ChatMessage> list) {
        pingManager.messageReceived = true;
    }

    @Override
    public void onMessagesDelivered(List<ChatMessage> list) {
        pingManager.messageReceived = true;
    }

    @Override
    public void onMessagesRecalled(List<ChatMessage> list) {
        pingManager.messageReceived = true;
    }
}
