// Stand-in for the iFlytek speech SDK's SpeechSynthesizer (the SDK can't be had here): a speaker
// without sound. The engine starts when SpeechUtility has been created (onInit 0, else 21001).
// startSpeaking reports the begin, then the end after the time the text would take to say
// (about four characters a second at speed 50, faster or slower with the "speed" parameter);
// stopSpeaking cuts it short without an end report. Reports arrive on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    private static final int ERROR_NOT_INIT = 21001;
    private static final int ERROR_EMPTY_TEXT = 20009;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<String, String>();
    private Runnable pendingEnd;
    private boolean ready;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        final SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        synthesizer.ready = SpeechUtility.getUtility() != null;
        if (listener != null) {
            synthesizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(synthesizer.ready ? 0 : ERROR_NOT_INIT);
                }
            });
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        if (key == null) {
            return false;
        }
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        stopSpeaking();
        if (!ready) {
            return ERROR_NOT_INIT;
        }
        if (TextUtils.isEmpty(text)) {
            return ERROR_EMPTY_TEXT;
        }
        int speed = 50;
        try {
            speed = Math.max(1, Math.min(100, Integer.parseInt(parameters.get("speed"))));
        } catch (NumberFormatException e) {
            // no or unreadable speed: the default
        }
        long duration = text.length() * 250L * 50 / speed;
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSpeakBegin();
                }
            });
        }
        pendingEnd = new Runnable() {
            @Override
            public void run() {
                pendingEnd = null;
                if (listener != null) {
                    listener.onCompleted(null);
                }
            }
        };
        handler.postDelayed(pendingEnd, duration);
        return 0;
    }

    public void stopSpeaking() {
        if (pendingEnd != null) {
            handler.removeCallbacks(pendingEnd);
            pendingEnd = null;
        }
    }
}
