/*
 * Runs when the city picker popup closes and starts rotate0 on the start address icon, undoing the
 * rotate180 pose kept by fillAfter when the popup opened.
 */
package com.dradetor.broker.activity;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.dradetor.broker.R;

class CompleteInfoPopupDismissListener implements PopupWindow.OnDismissListener {
    final CompleteInfoLayoutRunnable parent;

    CompleteInfoPopupDismissListener(CompleteInfoLayoutRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss() {
        Animation animation = AnimationUtils.loadAnimation(parent.activity.context, R.anim.rotate0);
        this.parent.activity.startAddressIcon.startAnimation(animation);
    }
}
