package com.dradetor.framework.utils;

import android.content.Context;

/**
 * Older name of DeviceUtils.dialPhone.
 */
public class PhoneUtils {

    /**
     * Only opens the dialer; the user still places the call.
     */
    public static void call(Context context, String phone) {
        DeviceUtils.dialPhone(context, phone);
    }
}
