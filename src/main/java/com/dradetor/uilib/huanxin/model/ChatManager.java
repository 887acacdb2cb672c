package com.dradetor.uilib.huanxin.model;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.dradetor.framework.utils.Logger;
import com.dradetor.uilib.huanxin.utils.HuanxinPreferences;
import com.hyphenate.chat.dd;

/**
 * 新消息提醒：按设置震动或响提示音（提示音最多响 3 秒，两次提醒至少间隔 1 秒）
 */
public class ChatManager {

    private static final long NOTIFY_INTERVAL = 1000;

    protected Context context;
    MediaPlayer player;
    private long lastNotifyTime;

    public void init(Context context) {
        // Keeping the application context means this object never holds on to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        HuanxinPreferences.init(this.context);
    }

    /**
     * Synchronized so the interval check and the player field are used by one thread at a time.
     */
    public synchronized void handleMessage(dd message) {
        // Nothing happens until init() has run.
        if (context == null) {
            return;
        }
        HuanxinPreferences settings = HuanxinPreferences.getInstance();
        if (!settings.isNotifyEnabled()) {
            return;
        }
        long now = System.currentTimeMillis();
        // Alerts closer than one second apart are dropped, so a burst of messages alerts once.
        if (now - lastNotifyTime < NOTIFY_INTERVAL) {
            return;
        }
        // Stamped before the silent-mode check, so a suppressed alert still starts a new
        // one-second window.
        lastNotifyTime = now;
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                Logger.debug("in slient mode now");
                return;
            }
            if (settings.isVibrateEnabled()) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    // Wait 0 ms, vibrate 180 ms, pause 80 ms, vibrate 120 ms; -1 means play once.
                    vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
                }
            }
            if (settings.isSoundEnabled()) {
                // A tone still playing is not restarted; vibration above has already run.
                if (player != null && player.isPlaying()) {
                    return;
                }
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // With no default notification sound the URI is null and nothing plays.
                player = uri == null ? null : MediaPlayer.create(context, uri);
                if (player != null) {
                    player.start();
                    // This thread ends the tone, keeping it within the class's 3-second limit.
                    new StopPlaybackThread(this).start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
