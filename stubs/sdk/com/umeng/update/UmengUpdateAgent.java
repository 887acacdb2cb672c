// Stand-in for the Umeng update SDK's UmengUpdateAgent (the SDK and its service can't be had
// here): the check for a newer version finds none, so nothing is shown or downloaded.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    private static boolean updateCheckConfig = true;
    private static boolean updateOnlyWifi = true;

    public static void setUpdateCheckConfig(boolean check) {
        updateCheckConfig = check;
    }

    /**
     * Stored only: this Wi-Fi rule and the check flag have no effect here, unlike the SDK.
     */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void update(Context context) {
        // No update service is reachable: there is never a newer version to offer.
    }
}
