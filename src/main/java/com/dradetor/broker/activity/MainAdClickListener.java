/*
 * Click handler for MainActivity's full-screen launch ad: it slides the ad out, cancels the
 * pending auto-hide, records a click event carrying the ad URL and opens that URL in
 * WebViewActivity.
 */
package com.dradetor.broker.activity;

import android.view.View;

import com.dradetor.framework.analytics.ActionParams;
import com.dradetor.framework.bean.ADInfo;
import com.dradetor.framework.utils.Logger;

class MainAdClickListener implements View.OnClickListener {

    final ADInfo info;
    final MainActivity activity;

    MainAdClickListener(MainActivity activity, ADInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.slideOutAd();
            activity.adShowing = false;
            // Removing hideAdTask stops the delayed hide from running slideOutAd again once the ad
            // is already gone.
            activity.delayHandler.removeCallbacks(activity.hideAdTask);
            activity.sendMessage("launch_full_screen_ad",
                    "click",
                    ActionParams.buildJson(new Object[]{"adUrl", info.href}));
            WebViewActivity.start(activity.context, info.href, true);
        } catch (Exception e) {
            // An exception in any step is only logged, so the remaining steps are skipped without
            // crashing the activity.
            Logger.error(e.getMessage());
        }
    }
}
