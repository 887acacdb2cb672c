package com.dradetor.broker.activity;

import android.view.animation.Animation;

class SplashAnimationListener implements Animation.AnimationListener {

    final StartActivity activity;

    SplashAnimationListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.navigateNext();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
