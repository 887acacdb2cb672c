/*
 * Applies the settings response. The three common-data lists are replaced in CommonDataHelper, car
 * capacity bounds go to ConfigStore, and a changed location version makes MainActivity fetch fresh
 * city data through fetchUserData.
 */
package com.dradetor.broker.activity;

import android.content.Context;

import com.dradetor.broker.db.CommonDataHelper;
import com.dradetor.framework.bean.SettingsRsp;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.ConfigStore;

class MainSettingsCallback extends BeanResponseHandler<SettingsRsp> {

    final MainActivity activity;

    MainSettingsCallback(MainActivity activity, Context context, boolean async) {
        super(context, async);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(String content, SettingsRsp rsp) {
        // Only code 0 with data counts; anything else leaves all stored settings untouched.
        if (rsp != null && rsp.code == 0 && rsp.data != null) {
            // Each list is replaced under its own category key string.
            CommonDataHelper.replaceAll(rsp.data.carType, "carType");
            CommonDataHelper.replaceAll(rsp.data.carLength, "carLength");
            CommonDataHelper.replaceAll(rsp.data.goodsType, "goodsType");
            // Min and max are stored only as a pair, so a reply carrying just one bound changes
            // neither.
            if(rsp.data.carCapacity != null && rsp.data.carCapacity.min != null && rsp.data.carCapacity.max != null){
                ConfigStore.getInstance(context).put("car_capacity_min", rsp.data.carCapacity.min);
                ConfigStore.getInstance(context).put("car_capacity_max", rsp.data.carCapacity.max);
            }
            if (rsp.data.location != null) {
                // The null default stands for a version that was never saved.
                String version = ConfigStore.getInstance(context).get("location_version", (String) null);
                // 城市数据版本变化（或从未从服务器取过）时重新拉取城市列表
                if (version == null || !version.equals(rsp.data.location.version)) {
                    // Example: saved "3" and server "4" calls fetchUserData("4"), while equal
                    // versions skip the fetch.
                    activity.fetchUserData(rsp.data.location.version);
                }
            }
        }
    }
}
