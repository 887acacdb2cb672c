/*
 * Sends start and stop missions to LocationService as startService intents with a "mission" extra.
 * Only start requests are throttled.
 */
package com.dradetor.broker.common;

import android.content.Context;
import android.content.Intent;

import com.dradetor.broker.service.LocationService;

public class LocationServiceHelper {


    /**
     * service 任务
     */
    public static final int MISSION_START_LOCATION = 301;
    public static final int MISSION_STOP_LOCATION = 302;
    /**
     * Time of the last accepted start. Its value of 0 lets the first call through.
     */
    private static long lastStartTime = 0;

    public static boolean startLocationThrottled(Context context) {
        // 30 秒内的重复请求直接忽略
        long now = System.currentTimeMillis();
        long span = now - lastStartTime;
        // For example, a call 12 seconds after the last accepted one returns false and leaves
        // lastStartTime as it was, while a call at 31 seconds sends the intent.
        if (span < 1000 * 30) {
            return false;
        }
        lastStartTime = now;
        Intent intent = new Intent(context, LocationService.class);
        intent.putExtra("mission", MISSION_START_LOCATION);
        context.startService(intent);
        return true;
    }

    public static void stopLocationUpdates(Context context) {
        Intent intent = new Intent(context, LocationService.class);
        intent.putExtra("mission", MISSION_STOP_LOCATION);
        context.startService(intent);
    }
}
