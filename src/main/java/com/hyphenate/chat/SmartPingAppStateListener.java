/*
 * Reacts to the app moving between foreground and background for the smart ping manager. It
 * records the background flag on the manager and, under GCM push, arms or cancels a timer task
 * that disconnects after three minutes in background.
 */
package com.hyphenate.chat;

import com.hyphenate.util.EMLog;
import com.hyphenate.util.NetUtils;

class SmartPingAppStateListener implements ChatClient.ConnectionListener {
    final SmartPingManager pingManager;

    SmartPingAppStateListener(SmartPingManager pingManager) {
        this.pingManager = pingManager;
    }

    @Override
    public void onForeground() {
        EMLog.debug("smart ping", "app onForeground");
        pingManager.inBackground = false;

        // Cancelling the pending task keeps a quick return to foreground from dropping the
        // connection.
        if ((PushManager2.getInstance().getPushType() == PushManager2.PushType.GCM) && (pingManager.disconnectTask != null)) {
            pingManager.disconnectTask.cancel();
        }

        if (!ChatClient.getInstance().isConnected() && NetUtils.hasDataConnection(pingManager.context)) {
            ChatClient.getInstance().connect();
        }

        // Checked again after connect, so connectIfIdle runs whenever the client is still not
        // connected, including when there was no data connection.
        if (!ChatClient.getInstance().isConnected()) {
            ChatClient.getInstance().connectIfIdle();
        }
    }

    @Override
    public void onBackground() {
        pingManager.inBackground = true;
        EMLog.debug("smart ping", "app onBackground");
        if (PushManager2.getInstance().getPushType() == PushManager2.PushType.GCM) {
            // with GCM push the connection is dropped after three minutes in background
            pingManager.disconnectTask = pingManager.createDisconnectTask();
            // Scheduling failures, such as on a cancelled timer, are ignored and no disconnect
            // happens.
            try {
                pingManager.timer.schedule(pingManager.disconnectTask, 180000L);
                EMLog.debug("smart ping", "schedule disconnect task");
            } catch (Exception e) {
            }
        }
    }
}
