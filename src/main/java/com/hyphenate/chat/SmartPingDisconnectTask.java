/*
 * Timer task scheduled when the app goes to background under GCM push. It drops the chat
 * connection and stops the ping alarm and its broadcast receiver.
 */
package com.hyphenate.chat;

import com.hyphenate.util.EMLog;
import java.util.TimerTask;

class SmartPingDisconnectTask extends TimerTask {
    final SmartPingManager pingManager;

    SmartPingDisconnectTask(SmartPingManager pingManager) {
        this.pingManager = pingManager;
    }

    @Override
    public void run() {
        EMLog.debug("smart ping", "enter the disconnect task");
        if (ChatClient.getInstance().isConnected()) {
            ChatClient.getInstance().disconnect();
        }
        // Failures here, such as a receiver already unregistered, are printed and ignored;
        // receiver is cleared only when unregistering succeeds.
        try {
            pingManager.alarmManager.cancel(pingManager.pendingIntent);
            pingManager.context.unregisterReceiver(pingManager.receiver);
            pingManager.receiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
