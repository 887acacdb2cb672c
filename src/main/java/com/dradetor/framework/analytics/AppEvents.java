/*
 * Holds app lifecycle event keys, each made of "app." plus a name, for example "app.app_launch".
 */
package com.dradetor.framework.analytics;

public class AppEvents {
    private static final String PREFIX = "app.";
    public static final String APP_LAUNCH = PREFIX + "app_launch";
    public static final String APP_ACTIVE = PREFIX + "app_active";
}
