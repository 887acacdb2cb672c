/*
 * Runs a location client in a background service and reports significant moves. Start intents
 * carrying mission 301 create the client once and request a fix; any other intent stops it. Each
 * fix is filtered by result code and coordinates, published on EventBus and has its address saved.
 * It is dropped if it lies within 1000 m of the last stored point; otherwise the point is stored
 * and an upload is made, at most once every 30 seconds.
 */
package com.dradetor.broker.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dradetor.broker.common.AppPreferences;
import com.dradetor.broker.order.LocationPresenter;
import com.dradetor.framework.utils.DistanceUtils;
import com.dradetor.framework.utils.Logger;

import de.greenrobot.event.EventBus;

public class LocationService extends Service implements BDLocationListener {

    private final static String LOG_TAG = "LocationService";

    /**
     * Created lazily by initLocation and set back to null by stopLocation, so null means no client
     * is running.
     */
    private LocationClient locationClient;
    private LocationPresenter locationReporter;

    /**
     * Starts at 0, so the first qualifying fix is always uploaded.
     */
    private long lastReportTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        if (locationReporter == null) {
            locationReporter = new LocationPresenter(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent argIntent, int flags, int startId) {
        // A null intent skips handleMission and leaves the client as it is.
        return argIntent == null ? super.onStartCommand(argIntent, flags, startId) :
                handleMission(argIntent, flags, startId);
    }

    private int handleMission(Intent argIntent, int flags, int startId) {
        Logger.debug(LOG_TAG, "onStartCommand");
        // A missing mission extra reads as 0 and stops location like any other value.
        if (argIntent.getIntExtra("mission", 0) == 301) {
            initLocation();
            locationClient.requestLocation();
        } else {
            stopLocation();
        }

        return super.onStartCommand(argIntent, flags, startId);
    }

    private void initLocation() {
        Logger.debug(LOG_TAG, "initLocation");
        // The client is built and started only once; later start commands reuse it and just
        // request a new fix.
        if (locationClient == null) {
            Logger.debug(LOG_TAG, "init LocationClient");
            locationClient = new LocationClient(this);
            locationClient.registerLocationListener(this);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            // bd09ll 百度经纬度坐标系
            option.setCoorType("bd09ll");
            option.setIsNeedAddress(true);
            option.setAddrType("all");
            // Scan span is in milliseconds, so 1200000 ms is 20 minutes between periodic fixes.
            option.setScanSpan(1200000);
            option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
            option.setProdName("dradetor");
            locationClient.setLocOption(option);
            locationClient.start();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        Logger.debug(LOG_TAG, "onLocationChanged, BDLocation: " + (location != null ? location.getLocationDescribe() : "null"));
        if (location == null) {
            return;
        }
       
        // Receive Location
        if (location.getLocType() > 161 || location.getLocType() == 62 || location.getLocType() == 63) {
            return;
        }

        // Written as !(x > 0) so that NaN coordinates are rejected along with zero and negative
        // ones.
        if (!(location.getLatitude() > 0) || !(location.getLongitude() > 0)) {
            return;
        }
        EventBus.getDefault().post(location);

        Logger.debug(LOG_TAG, "onLocationChanged, location ===  longitude:" + location.getLongitude() + ", latitude:" + location.getLatitude() + ", address:" + location.getAddrStr() + ", province:" + location.getProvince() + ", city:" + location.getCity());
        AppPreferences settings = AppPreferences.getInstance(getApplicationContext());

       
        boolean isEmptyAddress = true;
       
        // One non-empty field out of the three is enough, and then all four stored fields are
        // overwritten, even those that are empty.
        if (!TextUtils.isEmpty(location.getAddrStr())
                    || !TextUtils.isEmpty(location.getProvince())
                    || !TextUtils.isEmpty(location.getCity())) {
            isEmptyAddress = false;
        }

        // 只有地址信息不为空才保存地址信息
        if (!isEmptyAddress) {
            settings.putString("address", location.getAddrStr());
            settings.putString("province", location.getProvince());
            settings.putString("city", location.getCity());
            settings.putString("city_code", location.getCityCode());
            this.clearLocation();
        }

        // 判断上次定位点和最新定位点的直线距离小于1000米时，忽略本次定位
        float oldLatitude = settings.getFloat("latitude", -1.0F);
        float oldLongitude = settings.getFloat("longitude", -1.0F);
        if (oldLatitude > 0 && oldLongitude > 0) {
            float distance = DistanceUtils.getDistance(oldLatitude, oldLongitude,
                    location.getLatitude(),
                    location.getLongitude());
            Logger.debug(LOG_TAG, "distance from last point:" + distance);
            if (distance < 1000.0F) {
                Logger.debug(LOG_TAG, "与上次定位点之间的距离少于1000米，忽略此次定位");
                return;
            }
        }

        // 记录最终的经纬度
        settings.put("longitude", Float.valueOf((float) location.getLongitude()));
        settings.put("latitude", Float.valueOf((float) location.getLatitude()));

        // 上报位置信息
        reportLocationIfDue(System.currentTimeMillis());
    }

    private void clearLocation() {
    }

    private void reportLocationIfDue(long argCurrentTime) {
        // Example: a report at t=100000 ms blocks any further upload until t=130000; a fix at
        // 120000 is stored but not uploaded.
        if (argCurrentTime - lastReportTime < 30000) {
            return;
        }
        lastReportTime = argCurrentTime;
        locationReporter.uploadLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(LOG_TAG, "onDestroy");
        stopLocation();
    }

    /**
     * Static, so the 10-second window is shared by every instance of the service.
     */
    private static long lastStopTime;

    private void stopLocation() {
        long now = System.currentTimeMillis();
        // A stop within 10 seconds of the previous executed stop is skipped entirely, leaving any
        // running client registered.
        if (now - lastStopTime < 10000) {
            Logger.debug(LOG_TAG, "stopLocation not execute");
        } else {
            lastStopTime = now;
            Logger.debug(LOG_TAG, "stopLocation execute");
            if (locationClient != null) {
                locationClient.unRegisterLocationListener(this);
                locationClient.stop();
                locationClient = null;
            }
        }
    }

}
