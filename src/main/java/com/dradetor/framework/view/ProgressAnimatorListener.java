package com.dradetor.framework.view;

import com.nineoldandroids.animation.Animator;

/**
 * Clears the arc when the animation is cancelled, so a bar shown again starts empty.
 */
class ProgressAnimatorListener implements Animator.AnimatorListener {

    final CircularProgressBar bar;

    ProgressAnimatorListener(CircularProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        bar.setProgress(0);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
