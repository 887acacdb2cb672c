/*
 * When the line goods popup closes, loads the rotate0 animation with the fragment's context and
 * plays it on rightArrowView.
 */
package com.dradetor.broker.fragment;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.dradetor.broker.R;

class LineGoodsPopupDismissListener implements PopupWindow.OnDismissListener {

    final LineGoodsFragment fragment;

    LineGoodsPopupDismissListener(LineGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // The animation is loaded anew on each dismiss, so fragment.context must be set by then.
        Animation rotate0 = AnimationUtils.loadAnimation(fragment.context, R.anim.rotate0);
        fragment.rightArrowView.startAnimation(rotate0);
    }
}
