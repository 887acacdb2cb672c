/*
 * Lazily builds one shared instance that owns a background HandlerThread and an ActionHandler
 * bound to that thread's looper. Calls to scheduleSeconds arm a delayed message, and when it fires
 * the handler's work runs on that background thread.
 */
package com.dradetor.framework.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.dradetor.framework.FrameworkApp;

public class ActionController {
    private static ActionController instance;
    /**
     * This is read when the instance is built, and ActionHandler uses it each time a message
     * fires.
     */
    Context context = FrameworkApp.getAppContext();
    private HandlerThread thread = new HandlerThread("ActionController");
    private Handler handler;

    private ActionController() {
        thread.start();
        handler = new ActionHandler(this, thread.getLooper());
    }

    public static ActionController getInstance() {
        if (instance == null) {
            instance = new ActionController();
        }
        return instance;
    }

    public void scheduleSeconds(int seconds) {
        // Clearing every pending message first keeps only the latest schedule. For example,
        // scheduleSeconds(5) followed by scheduleSeconds(3) fires once, 3 seconds after the second
        // call.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(0, seconds * 1000);
    }


}
