package com.dradetor.framework.view;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Turns each animated value, in degrees, into the bar's progress.
 */
class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final CircularProgressBar bar;

    ProgressUpdateListener(CircularProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        bar.setProgress((Integer) animation.getAnimatedValue());
    }
}
