package com.dradetor.framework.utils;

import android.content.Context;

/**
 * The last known location, as the location service stores it in ConfigStore. Coordinates are 0
 * and texts empty before the first fix.
 */
public class LocationPrefs {

    public static float getLatitude(Context context) {
        // 0 is also a real coordinate, so 0, 0 cannot tell "no fix yet" apart from a fix at that
        // point.
        return ConfigStore.getInstance(context).getFloat(ConfigStore.LATITUDE, 0f);
    }

    public static float getLongitude(Context context) {
        return ConfigStore.getInstance(context).getFloat(ConfigStore.LONGITUDE, 0f);
    }

    public static String getAddress(Context context) {
        // Text values default to "", not null, while nothing is stored.
        return ConfigStore.getInstance(context).getString(ConfigStore.ADDRESS, "");
    }

    public static String getProvince(Context context) {
        return ConfigStore.getInstance(context).getString(ConfigStore.PROVINCE, "");
    }

    public static String getCity(Context context) {
        return ConfigStore.getInstance(context).getString(ConfigStore.CITY, "");
    }
}
