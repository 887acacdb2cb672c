/*
 * Runnable that slides MainActivity's ad out and clears adShowing, logging any exception instead
 * of throwing it.
 */
package com.dradetor.broker.activity;

import com.dradetor.framework.utils.Logger;

class MainDelayedTask implements Runnable {

    final MainActivity activity;

    MainDelayedTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.slideOutAd();
            activity.adShowing = false;
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }
}
