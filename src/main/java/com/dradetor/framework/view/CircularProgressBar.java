/*
 * A TextView that draws a circular progress arc over its text through a ProgressArcDrawable. It
 * also runs a repeating ValueAnimator whose updates and lifecycle events go to
 * ProgressUpdateListener and ProgressAnimatorListener. init reads the stroke width and colours,
 * then builds and starts the animator. onDraw creates the drawable lazily from the current size
 * and sets its sweep from progress on every draw. Visibility changes cancel or restart the
 * animator, and detaching from the window cancels it.
 */
package com.dradetor.framework.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.dradetor.framework.AppResources;
import com.nineoldandroids.animation.ValueAnimator;

public class CircularProgressBar extends TextView {
    private ValueAnimator animator;
    private String label;
    int offset;
    /**
     * Created on the first draw and then kept. Its bounds follow the view size at that draw, and
     * later size changes do not rebuild it.
     */
    ProgressArcDrawable indicator;
    private int indicatorColor, indicatorBackgroundColor;
    private int cachedSize, padding, strokeWidth;
    /**
     * Set to 360 in init, so the drawn sweep in degrees equals progress.
     */
    private int progress, maxSweep;
    private float progressOffset;
    private boolean indeterminate;

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircularProgressBar(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {

        try {
            // If the dimension lookup throws, the exception is swallowed and strokeWidth keeps 0.
            strokeWidth = (int) getContext().getResources().getDimension(AppResources.DimenRes.cpb_stroke_width);
        } catch (Exception ex) {

        }

        readStyle(context, attrs);

        maxSweep = 360;
        // Counts from 0 to 360 over 1500 ms and restarts each cycle. A repeat count of
        // Integer.MAX_VALUE keeps it running until it is cancelled.
        animator = ValueAnimator.ofInt(0, 360);
        animator.setDuration(1500);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(Integer.MAX_VALUE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ProgressUpdateListener(this));
        animator.addListener(new ProgressAnimatorListener(this));
        // Started from the constructor, before the view is attached to a window.
        animator.start();
    }

    private void readStyle(Context context, AttributeSet attrs) {
        TypedArray a = obtainStyleArray(context, attrs, AppResources.Styleable.CircularProgressBar);
        if (a != null) {
            try {
                // The fallback colours apply only when the matching attribute is absent.
                int defaultColor = getColorCompat(AppResources.ColorRes.red_f75b47);
                int defaultArcColor = getColorCompat(AppResources.ColorRes.grey_de);

                indicatorColor = a.getColor(AppResources.Styleable.CircularProgressBar_cpb_colorIndicator, defaultColor);
                indicatorBackgroundColor = a.getColor(AppResources.Styleable.CircularProgressBar_cpb_colorIndicatorBackground, defaultArcColor);

            } finally {
                a.recycle();
            }
        }
    }

    protected int getColorCompat(int color) {
        return getResources().getColor(color);
    }

    protected TypedArray obtainStyleArray(Context context, AttributeSet attrs, int[] attrsArray) {
        return context.obtainStyledAttributes(attrs, attrsArray, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIndicator(canvas);
    }

    private void drawIndicator(Canvas canvas) {
        if (indicator == null) {
            // Centres a square the height of the view horizontally. Example: a 200x80 view with
            // padding 0 gives offset 60 and size 80, so the bounds are 60,0 to 140,80.
            int offset = (getWidth() - getHeight()) / 2;
            int size = getHeight() - padding * 2;
            indicator = new ProgressArcDrawable(size, strokeWidth, indicatorColor, indicatorBackgroundColor);
            offset += padding;
            indicator.setBounds(offset, padding, offset + size, padding + size);
        }
        // With maxSweep at 360, the factor 360f/360 is 1, so progress 90 draws a 90-degree sweep.
        // The value is passed on without clamping.
        float progress = 360f / maxSweep * this.progress;
        indicator.setSweepAngle(progress);
        indicator.draw(canvas);
    }

    private void setIcon(int id) {
        Drawable d = getResources().getDrawable(id);
        if (d != null) {
            setPadding(getWidth() / 2 - d.getIntrinsicWidth() / 2, 0, 0, 0);
        }
    }

    protected void resetPadding() {
        setPadding(0, 0, 0, 0);
    }

    /**
     * Uses setBackground from Jelly Bean on, and the older setBackgroundDrawable before that.
     */
    @SuppressLint("NewApi")
    public void setBackgroundCompat(Drawable drawable) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }

    /**
     * Only stores the value and requests a redraw. The sweep is recomputed in the next onDraw.
     */
    public void setProgress(int i) {
        progress = i;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // On a layout change the stored progress is reapplied, which only schedules a redraw and
        // leaves the drawable's bounds as they were.
        if (changed) {
            setProgress(progress);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (animator != null) {
            // GONE and INVISIBLE cancel the animator. VISIBLE starts it again from the beginning
            // of its cycle.
            if (visibility == View.GONE || visibility == View.INVISIBLE) {
                animator.cancel();
            } else {
                animator.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops update callbacks for this view once it leaves the window.
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }
}
