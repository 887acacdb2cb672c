/*
 * A ViewPager whose touch handling catches IllegalArgumentException thrown by the base class,
 * prints it and carries on instead of letting it propagate.
 */
package com.dradetor.framework.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PreFeedImagesViewPager extends ViewPager {
    public PreFeedImagesViewPager(Context context) {
        super(context);
    }

    public PreFeedImagesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stays false if the base call throws, so the event is reported as not consumed.
        boolean isTouched = false;
        try {
            isTouched = super.onTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return isTouched;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // On exception false is returned, so the pager does not intercept and the children keep
        // the gesture.
        boolean isTouched = false;
        try {
            isTouched = super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return isTouched;
    }

}
