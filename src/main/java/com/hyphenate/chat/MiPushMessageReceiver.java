/*
 * Handles two callbacks from its superclass: for a "register" command it hands the registration id
 * to PushManager2, or null on failure, and for a message it opens the app's launch activity.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.util.EMLog;
import com.xiaomi.d.a.f;
import com.xiaomi.d.a.g;
import com.xiaomi.d.a.j;

import java.util.List;

public class MiPushMessageReceiver extends j {

    private static final String TAG = MiPushMessageReceiver.class.getSimpleName();

    // A "register" command carries the registration id as its first argument; result code 0 means success
    @Override
    public void a(Context context, f miPushCommandMessage) {
        super.a(context, miPushCommandMessage);
        if ("register".equals(miPushCommandMessage.a())) {
            List<String> argsList = miPushCommandMessage.b();
            // regId is null when the argument list is null or empty, so even a successful result
            // can pass null on.
            String regId = argsList != null && argsList.size() > 0 ? argsList.get(0) : null;
            if (miPushCommandMessage.c() == 0L) {
                EMLog.log(TAG,"mi push reigster success");
                PushManager2.getInstance().onRegisterResult(regId);
            } else {
                EMLog.log(TAG,"mi push register fail");
                PushManager2.getInstance().onRegisterResult((String) null);
            }
        }
    }

    // Brings up the app's launch activity for an incoming push message
    @Override
    public void a(Context context, g message) {
        super.a(context, message);

        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK lets the activity start from a context that is not itself an activity.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
    }


}
