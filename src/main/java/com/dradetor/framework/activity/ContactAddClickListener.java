/*
 * Handles the add action on the contact group detail screen, branching on the app type. For the
 * Cargo type, it opens a screen by its action name. For any other type, it reports the activity to
 * FrameworkApp.onActivityLaunched with the number 2.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dradetor.framework.FrameworkApp;
import com.dradetor.framework.utils.AppInfo;

class ContactAddClickListener implements View.OnClickListener {
    final ContactGroupDetailActivity activity;

    ContactAddClickListener(ContactGroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppInfo.getAppType() == AppInfo.AppType.Cargo) {
            // 引导派单
            Intent intent = new Intent("com.dradetor.ower.ADD_CARGO");
            // Restricting the intent to this app's package means the action only resolves to this
            // app's own activities.
            intent.setPackage(activity.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            // The activity's context field is cast to Activity, so it must hold an Activity when
            // this branch runs.
            FrameworkApp.getInstance().onActivityLaunched(
                    (Activity) activity.context, 2);
        }

    }

}
