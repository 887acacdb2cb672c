/*
 * Listener that starts a 250 ms ScaleAnimation on messageBadge once the animation it is attached
 * to ends. The start and repeat callbacks do nothing.
 */
package com.dradetor.broker.fragment;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

class TabScaleAnimationListener implements Animation.AnimationListener {
    final TabsFragment fragment;

    TabScaleAnimationListener(TabsFragment tabsFragment) {
        this.fragment = tabsFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        //放大
        ScaleAnimation animation2 = new ScaleAnimation(0, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The scale runs from 0 to 1.0 on both axes, pivoting at half the badge's own width and
        // height, so it grows from its center over 250 ms.
        animation2.setDuration(250);
        fragment.messageBadge.startAnimation(animation2);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
