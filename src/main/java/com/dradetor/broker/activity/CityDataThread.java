package com.dradetor.broker.activity;

import com.dradetor.broker.db.CityHelper;
import com.dradetor.framework.bean.CityDataRsp;

class CityDataThread extends Thread {

    final MainCityDataCallback callback;
    final CityDataRsp cityData;

    CityDataThread(MainCityDataCallback callback, CityDataRsp cityData) {
        this.callback = callback;
        this.cityData = cityData;
    }

    @Override
    public void run() {
        synchronized (callback.activity) {
            CityHelper.insertAll(cityData.data.location);
        }
    }
}
