package com.hyphenate.chat;

import android.app.IntentService;
import android.content.Intent;

public class bt
        extends IntentService {
    public static final String a = "EMGcmListenerService";

    public bt() {
        super("EMGcmListenerService");
    }

    // Rebroadcasts the push alert to the app's own package, then completes the wakeful intent
    protected void onHandleIntent(Intent intent) {
        Intent newIntent = new Intent();
        newIntent.setAction("com.hyphenate.sdk.push");
        // The package limits delivery to receivers in this app's own package.
        newIntent.setPackage(al.a().h().getPackageName());
        newIntent.addCategory(al.a().h().getPackageName());
        newIntent.putExtra("alert", intent.getExtras().getString("alert"));
        sendBroadcast(newIntent);
        // Runs only after the rebroadcast has been sent, releasing the wake lock taken when the
        // intent was started.
        EMGCMBroadcastReceiver.completeWakefulIntent(intent);
    }
}
