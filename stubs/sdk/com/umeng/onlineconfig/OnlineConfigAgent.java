// Stand-in for the Umeng online-config SDK's OnlineConfigAgent (the SDK and its service can't be
// had here). The "online" parameters are the system properties named umeng.online.<key>; a key
// that is not set reads as "" (as before any fetch). updateOnlineConfig hands all of them to the
// listener on the main thread, when there are any.
package com.umeng.onlineconfig;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Properties;

public class OnlineConfigAgent {

    private static final String PREFIX = "umeng.online.";

    private static OnlineConfigAgent instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private UmengOnlineConfigureListener listener;
    private boolean debugMode;

    private OnlineConfigAgent() {
    }

    public static synchronized OnlineConfigAgent getInstance() {
        if (instance == null) {
            instance = new OnlineConfigAgent();
        }
        return instance;
    }

    /**
     * Stored but changes nothing here, unlike the SDK, which logs more in debug mode.
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setOnlineConfigListener(UmengOnlineConfigureListener listener) {
        this.listener = listener;
    }

    public String getConfigParams(Context context, String key) {
        String value = key == null ? null : System.getProperty(PREFIX + key);
        return value != null ? value : "";
    }

    public void updateOnlineConfig(Context context) {
        final JSONObject params = new JSONObject();
        Properties properties = System.getProperties();
        try {
            for (String name : properties.stringPropertyNames()) {
                if (name.startsWith(PREFIX)) {
                    params.put(name.substring(PREFIX.length()), properties.getProperty(name));
                }
            }
        } catch (JSONException e) {
            return;
        }
        if (params.length() == 0) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDataReceived(params);
                }
            }
        });
    }
}
