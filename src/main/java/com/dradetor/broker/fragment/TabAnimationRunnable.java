/*
 * Hides the message badge with INVISIBLE, so it keeps its layout space, and then reads its
 * on-screen position into a two-element array.
 */
package com.dradetor.broker.fragment;

import android.view.View;

class TabAnimationRunnable implements Runnable {
    final TabsFragment fragment;

    TabAnimationRunnable(TabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.messageBadge.setVisibility(View.INVISIBLE);
        int nums[] = new int[2];
        // getLocationOnScreen writes x into index 0 and y into index 1.
        fragment.messageBadge.getLocationOnScreen(nums);
        if (fragment.homeFragment != null) {
        }
    }
}
