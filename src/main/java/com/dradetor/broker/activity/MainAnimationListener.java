/*
 * Animation listener for MainActivity that removes adImage from rootLayout once the animation
 * ends.
 */
package com.dradetor.broker.activity;

import android.view.animation.Animation;

class MainAnimationListener implements Animation.AnimationListener {

    final MainActivity activity;

    MainAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Removal waits for the end callback so the image stays visible for the whole animation.
        activity.rootLayout.removeView(activity.adImage);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
