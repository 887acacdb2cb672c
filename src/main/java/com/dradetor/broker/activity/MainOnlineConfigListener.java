/*
 * Online-config listener for MainActivity that only logs each received JSON object; nothing is
 * stored or applied.
 */
package com.dradetor.broker.activity;

import com.umeng.onlineconfig.UmengOnlineConfigureListener;

import com.dradetor.framework.utils.Logger;

import org.json.JSONObject;

class MainOnlineConfigListener implements UmengOnlineConfigureListener {

    final MainActivity activity;

    MainOnlineConfigListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataReceived(JSONObject jsonObject) {
        Logger.info("****************************** onLine json = " + jsonObject);
    }
}
