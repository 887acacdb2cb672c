package com.dradetor.broker.activity;

import com.dradetor.broker.db.CityHelper;
import com.dradetor.framework.bean.CityDataRsp;

/**
 * Writes the downloaded city list off the main thread. Its only shown caller starts it with a
 * non-empty location array.
 */
class CityDataThread extends Thread {

    final MainCityDataCallback callback;
    final CityDataRsp cityData;

    CityDataThread(MainCityDataCallback callback, CityDataRsp cityData) {
        this.callback = callback;
        this.cityData = cityData;
    }

    @Override
    public void run() {
        // Same lock as DataInitThread (the application), so the raw seeding and this refresh
        // never write the city table at the same time.
        synchronized (callback.activity.getApplication()) {
            CityHelper.replaceAll(cityData.data.location);
        }
    }
}
