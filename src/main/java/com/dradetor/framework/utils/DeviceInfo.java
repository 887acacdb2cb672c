/*
 * Static readers for device identifiers (IMEI, line number, subscriber id, Wi-Fi MAC) and build
 * information. The telephony getters return an empty string when the platform call throws, for
 * example when a permission is missing. The MAC getter instead returns null on failure or when
 * there is no connection info.
 */
package com.dradetor.framework.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceInfo {

    public static String getImei(Context context) {
        TelephonyManager t = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei;
        try {
            // If the platform itself returns null, that null is passed through, because only
            // exceptions are turned into "".
            imei = t.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
            imei = "";
        }
        return imei;
    }

    public static String getPhoneNumber(Context context) {
        TelephonyManager t = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String number;
        try {
            number = t.getLine1Number();
        } catch (Exception e) {
            e.printStackTrace();
            number = "";
        }
        return number;
    }

    public static String getSubscriberId(Context context) {
        TelephonyManager t = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String subscriberId;
        try {
            subscriberId = t.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
            subscriberId = "";
        }
        return subscriberId;
    }

    /**
     * Build.MODEL and Build.VERSION.RELEASE are static fields, so these two need no context and do
     * not touch system services.
     */
    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi = wm.getConnectionInfo();
            if (wi != null) {
                return wi.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when getting the Wi-Fi service or its connection info throws, or when
        // getConnectionInfo returns null.
        return null;
    }
}
