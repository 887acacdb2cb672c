/*
 * Entry points that attach a radar listener to a view tree observer, either before the next draw
 * or after the next global layout. The listener then moves a radar overlay onto
 * views[indexInViews].
 */
package com.dradetor.framework.utils;

import android.view.View;
import android.view.ViewTreeObserver;

public class RadarAnimator {
    /**
     * Throws when indexInViews exceeds views.length; a negative index passes and means no view is
     * marked. The observer comes from views[0], which must exist.
     */
    public static void addPreDrawRadar(final View[] views,final int indexInViews){
        if (indexInViews>views.length){
            throw new RuntimeException("indexInViews error");
        }
        ViewTreeObserver viewTreeObserver=views[0].getViewTreeObserver();
        RadarPreDrawListener preDrawListener=new RadarPreDrawListener(views,indexInViews);
        viewTreeObserver.addOnPreDrawListener(preDrawListener);
    }

    /**
     * Registers on the observer of the given view, while the listener unregisters itself through
     * views[0]'s observer.
     */
    public static void addGlobalLayoutRadar(View view,final View[] views,final int indexInViews){
        if (indexInViews>views.length){
            throw new RuntimeException("indexInViews error");
        }
        ViewTreeObserver viewTreeObserver=view.getViewTreeObserver();
        RadarLayoutListener radarLayoutListener=new RadarLayoutListener(views,indexInViews);
        viewTreeObserver.addOnGlobalLayoutListener(radarLayoutListener);
    }
}
