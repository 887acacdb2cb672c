/*
 * When a tab icon's animation ends, swaps the ImageView to the given drawable and starts the
 * reverse animation that TabsFragment builds for that view.
 */
package com.dradetor.broker.fragment;

import android.view.animation.Animation;
import android.widget.ImageView;

class TabIconAnimationListener extends TabsFragment.EmptyAnimationListener {
    final TabsFragment fragment;
    final ImageView imageView;
    final int imageResId;

    TabIconAnimationListener(TabsFragment tabsFragment, ImageView imageView, int imageResId) {
        // the base listener is an inner class of TabsFragment
        tabsFragment.super();
        this.fragment = tabsFragment;
        this.imageView = imageView;
        this.imageResId = imageResId;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        imageView.setImageResource(imageResId);
        // The new drawable is set before the reverse animation starts, so that animation plays on
        // the new image.
        imageView.startAnimation(fragment.createReverseAnimation(imageView));
    }
}
