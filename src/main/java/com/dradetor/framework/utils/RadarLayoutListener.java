/*
 * A global-layout callback that places an animated radar overlay centered on views[indexInViews],
 * hides that view, and shows again any other hidden view in the list. Every view must sit in a
 * RelativeLayout parent. The overlay is found by id in the first parent or inflated from a layout,
 * positioned with margins, and its background animation is started looping.
 */
package com.dradetor.framework.utils;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.dradetor.framework.AppResources;

final class RadarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Candidate views, each inside a RelativeLayout; the loop below takes an INVISIBLE view to be
     * the one currently under the radar.
     */
    final View[] views;
    /**
     * Position of the view to mark; a negative value marks none.
     */
    final int indexInViews;

    RadarLayoutListener(View[] views, int indexInViews) {
        this.views = views;
        this.indexInViews = indexInViews;
    }

    @Override
    public void onGlobalLayout() {
        // Unregisters through views[0]'s observer before changing any view, so the layout changes
        // made below do not run this callback again through that observer.
        ViewTreeObserver viewTreeObserver = views[0].getViewTreeObserver();
        viewTreeObserver.removeGlobalOnLayoutListener(this);
        View view = null;
        for (int i = 0; i < views.length; i++) {
            View v = views[i];
            ViewGroup viewGroup = (ViewGroup) v.getParent();
            if (!(viewGroup instanceof RelativeLayout)) {
                throw new RuntimeException("this method must be ues in relativeLayout");
            }
            if (view == null) {
                // The radar is looked up only until it is found, then reused for all later views.
                view = viewGroup.findViewById(AppResources.ViewIds.radar);
            }
            // An invisible target already carries the radar, so the scan stops. Other invisible
            // views are shown again, and the radar is detached from their parent only when there
            // is no target or the target comes later, since a target earlier in views has already
            // received it.
            if (v.getVisibility() == View.INVISIBLE) {
                if (indexInViews == i) {
                    break;
                } else {
                    v.setVisibility(View.VISIBLE);
                    if (indexInViews < 0 || i < indexInViews) {
                        viewGroup.removeView(view);
                    }
                }
            } else {
                if (i == indexInViews) {
                    if (view == null) {
                        // Inflated with no parent, so the layout params built below are the only
                        // ones it gets.
                        view = View.inflate(v.getContext(), AppResources.LayoutRes.item_radar, null);
                    } else {
                        ViewGroup viewParent = (ViewGroup) view.getParent();
                        if (viewParent != null) {
                            viewParent.removeView(view);
                        }
                    }
                    v.setVisibility(View.INVISIBLE);
                    // d is half the 27dp overlay side. At 2x density, 54px gives d=27, and a
                    // target at left 100 with width 60 centers at 130, giving leftMargin 103.
                    int d = DensityUtils.dpToPx(v.getContext(), 27.0F) / 2;
                    int l = v.getLeft() + v.getWidth() / 2;
                    int t = v.getTop() + v.getHeight() / 2;
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(d * 2, d * 2);
                    lp.leftMargin = l - d;
                    lp.topMargin = t - d;
                    viewGroup.addView(view, lp);
                    viewGroup.postInvalidate();
                    v.setVisibility(View.INVISIBLE);
                }
            }
        }
        if (view != null) {
            // The radar's background must be an AnimationDrawable or the cast throws; it is set to
            // loop and started only if idle, so running the callback again does not restart it.
            AnimationDrawable ad = (AnimationDrawable) view.getBackground();
            ad.setOneShot(false);
            if (!ad.isRunning())
                ad.start();
        }
    }
}
