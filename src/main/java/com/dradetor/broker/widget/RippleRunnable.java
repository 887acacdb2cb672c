/*
 * Animation tick for RippleView that reposts itself every 10 ms without stopping. While radius is
 * negative, as before measurement when 0 / 2 - 5 gives -5, it only reposts. Otherwise each ring
 * grows by step * 10 on every side until its left edge passes outerRect's left, then snaps back to
 * innerRect, and the view is asked to redraw. Because the rings are reused in place, each one
 * cycles between the inner and outer bounds, and their different starting offsets keep them apart.
 */
package com.dradetor.broker.widget;

import android.graphics.RectF;
import android.util.Log;

class RippleRunnable implements Runnable {
    final RippleView owner;

    RippleRunnable(RippleView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.radius < 0) {
            owner.postDelayed(this, 10);
        } else {
            for (RectF rect : owner.rings) {
                if (rect.left >= owner.outerRect.left) {
                    float size = owner.innerRect.left - owner.outerRect.left;
                    rect.left -= owner.step * 10;
                    rect.top -= owner.step * 10;
                    rect.right += owner.step * 10;
                    rect.bottom += owner.step * 10;
                    Log.e("applyTransformation", "   " + rect);
                } else {
                    rect.left = owner.innerRect.left;
                    rect.top = owner.innerRect.top;
                    rect.right = owner.innerRect.right;
                    rect.bottom = owner.innerRect.bottom;
                    Log.e("applyTransformation", "   " + rect);
                }
                owner.postInvalidate();
            }
            owner.postDelayed(this, 10);
        }
    }

}
