package com.dradetor.uilib.huanxin.sdk;

import android.content.Context;

import com.dradetor.uilib.huanxin.HuanxinConstants;
import com.dradetor.uilib.huanxin.model.BaseSettings;
import com.dradetor.uilib.huanxin.model.PreferenceSettings;

/**
 * 聊天 SDK 的帮助类，设置存在 PreferenceSettings 里；第一次进入聊天时初始化
 */
public class ChatSdkHelper extends HuanxinSdkHelper {

    /**
     * 还没有初始化时初始化一次
     */
    public static synchronized void ensureInit(Context context) {
        // Synchronized so simultaneous first calls do the check and init one after another.
        if (getInstance() == null) {
            new ChatSdkHelper().init(context.getApplicationContext(), HuanxinConstants.SANDBOX_APP_KEY);
        }
    }

    @Override
    protected BaseSettings createOptions() {
        return new PreferenceSettings(context);
    }
}
