/*
 * Drives the ping cycle from connection events. A new connection schedules the next ping, unless
 * GCM push is active while the app is in background, where it is dropped at once. A disconnect is
 * passed to the manager.
 */
package com.hyphenate.chat;

import com.hyphenate.ConnectionCallback;
import com.hyphenate.util.EMLog;

class SmartPingConnectionListener implements ConnectionCallback {
    final SmartPingManager pingManager;

    SmartPingConnectionListener(SmartPingManager pingManager) {
        this.pingManager = pingManager;
    }

    @Override
    public void onConnected() {
        EMLog.debug("smart ping", " onConnectred ...");
        if (PushManager2.getInstance().getPushType() == PushManager2.PushType.GCM && pingManager.inBackground) {
            ChatClient.getInstance().disconnect();
        } else {
            pingManager.scheduleNextPing();
        }
    }

    @Override
    public void onDisconnected(int error) {
        EMLog.debug("smart ping", " onDisconnected ...");
        pingManager.onConnectionLost();
    }
}
