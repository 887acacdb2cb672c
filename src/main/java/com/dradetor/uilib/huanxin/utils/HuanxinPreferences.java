package com.dradetor.uilib.huanxin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 聊天的开关设置（声音、震动、扬声器、通知），存在 SharedPreferences 里
 */
public class HuanxinPreferences {

    private static final String PREFERENCE_NAME = "huanxin_settings";
    private static final String KEY_SOUND = "shared_key_setting_sound";
    private static final String KEY_VIBRATE = "shared_key_setting_vibrate";
    private static final String KEY_SPEAKER = "shared_key_setting_speaker";
    private static final String KEY_NOTIFY = "shared_key_setting_notification";

    private static HuanxinPreferences instance;

    private final SharedPreferences preferences;

    private HuanxinPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call creates the instance; later calls are ignored, whatever context they
     * pass.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new HuanxinPreferences(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
    }

    public static HuanxinPreferences getInstance() {
        if (instance == null) {
            // Fails fast instead of returning null; ChatManager.init calls init first.
            throw new IllegalStateException("HuanxinPreferences.init(context) must be called first");
        }
        return instance;
    }

    public void setSoundEnabled(boolean enable) {
        // apply() writes in the background, but a read right after still sees the new value from
        // memory.
        preferences.edit().putBoolean(KEY_SOUND, enable).apply();
    }

    public boolean isSoundEnabled() {
        // Every switch defaults to on when it has never been set.
        return preferences.getBoolean(KEY_SOUND, true);
    }

    public void setVibrateEnabled(boolean enable) {
        preferences.edit().putBoolean(KEY_VIBRATE, enable).apply();
    }

    public boolean isVibrateEnabled() {
        return preferences.getBoolean(KEY_VIBRATE, true);
    }

    public void setSpeakerEnabled(boolean enable) {
        preferences.edit().putBoolean(KEY_SPEAKER, enable).apply();
    }

    public boolean isSpeakerEnabled() {
        return preferences.getBoolean(KEY_SPEAKER, true);
    }

    public void setNotifyEnabled(boolean enable) {
        preferences.edit().putBoolean(KEY_NOTIFY, enable).apply();
    }

    public boolean isNotifyEnabled() {
        return preferences.getBoolean(KEY_NOTIFY, true);
    }
}
