/*
 * Draws a horizontal bar. The whole view is filled with backgroundColor, then a left-aligned
 * rectangle in progressColor covers the share progress/maxProgress of the view width. Colours,
 * maximum and progress come from XML attributes when present. setProgress stores a value and
 * redraws.
 */
package com.dradetor.framework.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.dradetor.framework.AppResources;

public class LineProgressBar extends View {
    /**
     * Without the attribute this stays 0, a fully transparent colour. defaultColor is only the
     * fallback inside the getColor call.
     */
    private int progressColor;
    private int backgroundColor;
    private int progress;
    /**
     * Stays 0 unless set by the attribute or by setMaxProgress, and 0 makes drawProgress draw no
     * progress.
     */
    private int maxProgress;
    private Paint paint;

    public LineProgressBar(Context context) {
        super(context);
        init(context, null);
    }

    public LineProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LineProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        readStyle(context, attrs);
        // The Paint is created after readStyle and is used only while drawing.
        paint = new Paint();
    }

    private void readStyle(Context context, AttributeSet attrs) {
        TypedArray a = obtainStyleArray(context, attrs, AppResources.Styleable.LineProgressBar);
        if (a != null) {
            try {
                int defaultColor = getColorCompat(AppResources.ColorRes.yellow_ffb006);
                if (a.hasValue(AppResources.Styleable.LineProgressBar_lpb_colorProgress)) {
                    progressColor = a.getColor(AppResources.Styleable.LineProgressBar_lpb_colorProgress, defaultColor);
                }

                if (a.hasValue(AppResources.Styleable.LineProgressBar_lpb_colorBackground)) {
                    backgroundColor = a.getColor(AppResources.Styleable.LineProgressBar_lpb_colorBackground, 0);
                }
                if (a.hasValue(AppResources.Styleable.LineProgressBar_lpb_maxProgress)) {
                    maxProgress = a.getInt(AppResources.Styleable.LineProgressBar_lpb_maxProgress, 100);
                }
                if (a.hasValue(AppResources.Styleable.LineProgressBar_lpb_progress)) {
                    progress = a.getInt(AppResources.Styleable.LineProgressBar_lpb_progress, 0);
                }

            } finally {
                a.recycle();
            }
        }
    }

    /**
     * Resolves a colour resource id through Resources.getColor.
     */
    protected int getColorCompat(int color) {
        return getResources().getColor(color);
    }

    protected TypedArray obtainStyleArray(Context context, AttributeSet attrs, int[] attrsArray) {
        return context.obtainStyledAttributes(attrs, attrsArray, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
    }

    private void drawProgress(Canvas canvas) {
        // Integer math, e.g. width 300, progress 40, max 100 give 120px. A maxProgress of 0 draws
        // no progress.
        int progressWidth = maxProgress == 0 ? 0 : getWidth() * progress / maxProgress;
        int height = getHeight();
        // One Paint is reused and its colour is set before each rectangle. The background is drawn
        // first so the progress rectangle covers it.
        paint.setColor(backgroundColor);
        canvas.drawRect(0,0,getWidth(),getHeight(),paint);

        paint.setColor(progressColor);
        canvas.drawRect(0,0,progressWidth,height,paint);
    }

    /**
     * Uses setBackground from Jelly Bean on, and the older setBackgroundDrawable before that.
     */
    @SuppressLint("NewApi")
    public void setBackgroundCompat(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }

    public void setProgress(int i) {
        progress = i;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Unlike setProgress, this does not invalidate, so the new maximum shows at the next redraw.
     */
    public void setMaxProgress(int i) {
        maxProgress = i;
    }

    public int getMaxProgress() {
        return maxProgress;
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // On a layout change the stored progress is reapplied, which schedules a redraw at the new
        // size.
        if (changed) {
            setProgress(progress);
        }
    }
}
