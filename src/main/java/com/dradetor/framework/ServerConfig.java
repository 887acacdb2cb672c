package com.dradetor.framework;

import android.content.Context;
import android.text.TextUtils;

import com.dradetor.framework.utils.ConfigStore;

/**
 * 服务器地址配置。地址只取一处：偏好设置 server_address，未设置时取系统属性 broker.server，
 * 再没有则用本机默认地址。所有地址以 "/" 结尾。
 */
public class ServerConfig {

    private static final String DEFAULT_SERVER = "http://localhost:8080/";

    public static String getApiBaseUrl() {
        String address = null;
        Context context = FrameworkApp.getAppContext();
        if (context != null) {
            address = ConfigStore.getInstance(context).getString(ConfigStore.SERVER_ADDRESS, null);
        }
        if (TextUtils.isEmpty(address)) {
            address = System.getProperty("broker.server", DEFAULT_SERVER);
        }
        return address.endsWith("/") ? address : address + "/";
    }

    public static String getPayBaseUrl() {
        return getApiBaseUrl();
    }

    public static String getMapBaseUrl() {
        return getApiBaseUrl();
    }

    /**
     * 正式版本
     */
    public static boolean isNonProduction() {
        return false;
    }
}
