/*
 * Runs one ping cycle and then reschedules itself. With a network connection it holds a wake lock
 * while pinging. Otherwise it may reconnect or wait for the network. Each run ends by reporting
 * the cycle and scheduling the next.
 */
package com.hyphenate.chat;

import com.hyphenate.chat.adapter.EMAChatClient;
import com.hyphenate.monitor.PingCycleMonitor;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.NetUtils;
import com.hyphenate.util.ReconnectPolicy;

class SmartPingTask implements Runnable {
    final SmartPingManager pingManager;

    SmartPingTask(SmartPingManager pingManager) {
        this.pingManager = pingManager;
    }

    @Override
    public void run() {
        EMLog.debug("smart ping", "has network connection:" + NetUtils.hasNetwork(pingManager.context) + " has data conn:" + NetUtils.hasDataConnection(pingManager.context) + " isConnected to hyphenate server : " + ChatClient.getInstance().isConnected());
        if (pingManager.hasNetworkConnection()) {
            // The wake lock keeps the CPU running across sendPing, and releaseWakeLock ends it
            // afterwards.
            pingManager.wakeLock.acquire();
            EMLog.debug("smart ping", "acquire wake lock");
            pingManager.sendPing();
            pingManager.releaseWakeLock();
        } else {
            EMLog.debug("smart ping", "....no connection to server");

            // Acts only when the chat client still reports connected although there is no data
            // connection; the policy then picks a reconnect with no network type or waiting for
            // the network.
            if (!NetUtils.hasDataConnection(pingManager.context) && ChatClient.getInstance().isConnected()) {

                if (ReconnectPolicy.shouldReconnect()) {
                    EMLog.debug("smart ping", "no data connection but im connection is connected, reconnect");

                    ChatClient.getInstance().reconnect(EMAChatClient.NetworkType.NETWORK_NONE);
                } else {
                    ChatClient.getInstance().waitForNetwork();
                }
            }
        }

        PingCycleMonitor.onPingCycle();

        // Every path reaches this, so the cycle continues whether or not a ping was sent.
        pingManager.scheduleNextPing();
    }
}
