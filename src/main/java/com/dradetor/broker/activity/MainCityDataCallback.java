/*
 * Handles the city-list response fetched for one location version. A non-empty list is written to
 * the city table on a CityDataThread, and the version is saved under location_version.
 */
package com.dradetor.broker.activity;

import android.content.Context;

import com.dradetor.framework.bean.CityDataRsp;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.ConfigStore;

class MainCityDataCallback extends BeanResponseHandler<CityDataRsp> {

    final MainActivity activity;
    final String version;

    MainCityDataCallback(MainActivity activity, Context context, boolean async, String version) {
        super(context, async);
        this.activity = activity;
        this.version = version;
    }

    @Override
    protected void handleResponse(String content, CityDataRsp rsp) {
        // A failed, empty or partial reply stores nothing, so the saved version stays old and the
        // next settings check asks again.
        if (rsp != null && rsp.code == 0 && rsp.data != null && rsp.data.location != null && rsp.data.location.length > 0) {
            new CityDataThread(this, rsp).start();
            // The version is saved right after the thread starts, not after replaceAll finishes.
            ConfigStore.getInstance(context).put("location_version", version);
        }
    }
}
