// Stand-in for the Getui push SDK's PushManager (the SDK can't be had here). initialize() registers
// this device: it makes a client id from the package and the device id and hands it to the app's
// push receiver as the SDK does, by a broadcast Intent (action ACTION_PUSH, limited to the app's
// package) with the int extra "action" = 10002 and the string extra "clientid". Pushed messages
// arrive the same way (action 10001 with "payload" bytes, "taskid", "messageid"): a test sends that
// Intent itself. Feedback for a message is kept in a list a test can read.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushManager {

    public static final String ACTION_PUSH = "com.igexin.sdk.action.PUSH";

    private static PushManager instance;

    private final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());
    private String clientId;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context) {
        if (context == null) {
            return;
        }
        if (clientId == null) {
            String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            clientId = md5(context.getPackageName() + "/" + deviceId);
        }
        Intent intent = new Intent(ACTION_PUSH);
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", 10002);
        intent.putExtra("clientid", clientId);
        context.sendBroadcast(intent);
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (taskId == null || messageId == null) {
            return false;
        }
        // Feedback is only kept in this list here; the Getui SDK sends it on to its push server.
        feedback.add(taskId + "/" + messageId + "/" + actionId);
        return true;
    }

    /**
     * Feedback sent so far, each as "taskid/messageid/actionid".
     */
    public List<String> getFeedback() {
        return new ArrayList<String>(feedback);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(text.hashCode());
        }
    }
}
