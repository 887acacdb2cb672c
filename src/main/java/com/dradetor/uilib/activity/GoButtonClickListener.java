/*
 * Handles the go button on the empty trade-friend view. In the cargo app type it starts the
 * add-cargo action, restricted to this app's package, in a new task. Otherwise it reports a launch
 * with code 2 to FrameworkApp, casting the activity's context to Activity.
 */
package com.dradetor.uilib.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dradetor.framework.FrameworkApp;
import com.dradetor.framework.utils.AppInfo;

class GoButtonClickListener implements View.OnClickListener {
    final ContactGroupDetailActivity activity;

    GoButtonClickListener(ContactGroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The action is chosen by AppInfo's app type, while the label was chosen by the package
        // name.
        if (AppInfo.getAppType() == AppInfo.AppType.Cargo) { // 货主版
            Intent intent = new Intent("com.dradetor.ower.ADD_CARGO");
            intent.setPackage(activity.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);

        } else { // 司机版
            FrameworkApp.getInstance().onActivityLaunched((Activity)activity.context, 2);
        }
    }
}
