package com.dradetor.uilib.huanxin.utils;

import android.os.Environment;

/**
 * 存储卡状态
 */
public class SdCardUtils {

    public static boolean isAvailable() {
        // Only MEDIA_MOUNTED counts; a read-only mount reports false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
