/*
 * Turns location updates on whenever Wi-Fi or mobile data is connected and off when neither is,
 * checking again on every connectivity broadcast. A Wi-Fi connection also asks ActionController to
 * schedule work in 10 seconds.
 */
package com.dradetor.broker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dradetor.broker.common.LocationServiceHelper;
import com.dradetor.framework.analytics.ActionController;
import com.dradetor.framework.utils.Logger;

/**
 * 监听手机网络状态改变：有网络时启动任务，无网络时停止任务
 *
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        updateNetworkState(context);
    }

    private void updateNetworkState(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager, nothing is started or stopped.
        if (conn != null) {
            NetworkInfo wifiNetwork = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetwork = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            String network = null;
            // Wi-Fi is checked first, so with both connected the state is reported as wifi and the
            // 10-second schedule runs; mobile alone does not schedule it.
            if (wifiNetwork != null && wifiNetwork.getState() == NetworkInfo.State.CONNECTED) {
                network = "wifi";
                ActionController.getInstance().scheduleSeconds(10);
            } else if (mobileNetwork != null
                    && mobileNetwork.getState() == NetworkInfo.State.CONNECTED) {
                network = "mobile";
            }
            
            Logger.debug("CONNECTIVITY_CHANGE", "network: " + network);
            // A null network means neither type is connected.
            if(network != null) {
                Logger.debug("start mission -- ", "network:" + network);
                LocationServiceHelper.startLocationThrottled(context);
            }else{
                Logger.debug("stop mission -- ", "network:" + network);
                LocationServiceHelper.stopLocationUpdates(context);
            }
        }
    }

}
