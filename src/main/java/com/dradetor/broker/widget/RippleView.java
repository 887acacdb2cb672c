/*
 * Custom view that paints a filled circle in the middle and the outlines in the rings list around
 * it. computeRings derives all geometry and both paints from the measured size; it runs at
 * construction and again after every onMeasure. RippleRunnable, posted from init, shares the
 * package-private radius, outerRect, innerRect, step and rings fields and moves the rings outward
 * on each tick, so onDraw only draws their current state.
 */
package com.dradetor.broker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.LinkedList;

/**
 * Draws a filled circle surrounded by rings that keep expanding outward.
 */
public class RippleView extends View {

    private int color = 0xFFF75B47;
    private Paint strokePaint;
    private float strokeWidth;
    private Paint fillPaint;

    private Drawable background;
    private float progress = 0.0f;
    /**
     * Inner circle radius as a share of radius; the rings travel over the remaining 1 - ratio.
     */
    private float ratio = 0.4f;
    private int ringCount = 2;
    private Point center;
    int radius;
    private int duration = 1000;//ms
    private int interval = 400;//ms
    RectF outerRect;
    RectF innerRect;
    float step;
    LinkedList<RectF> rings = new LinkedList();

    public RippleView(Context context) {
        super(context);
        init(null, 0);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        computeRings();
        postDelayed(new RippleRunnable(this),10);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        computeRings();
    }

    private void computeRings () {
        strokeWidth = 5;
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(color);
        fillPaint.setStyle(Paint.Style.FILL);

        // Leaves room for the stroke; a 200 x 200 view, for example, gives radius 95, center (100,
        // 100) and an outerRect from 5 to 195. Before measurement this is -5, which keeps
        // RippleRunnable waiting.
        radius = (int)(Math.min(getMeasuredWidth(),getMeasuredHeight())/2 - strokeWidth);
        center = new Point(getMeasuredWidth()/2,getMeasuredHeight()/2);

        outerRect = new RectF(center.x - radius,center.y - radius,center.x + radius,center.y + radius);
        // Inner circle bounds plus a 5 px margin: 95 * 0.4 = 38, so innerRect runs from 57 to 143
        // in the 200 px example.
        innerRect = new RectF(center.x - radius * ratio - 5, center.y - radius * ratio - 5, center.x + radius * ratio + 5, center.y + radius * ratio + 5);
        rings.clear();

        // Pixels per millisecond, so a ring covers radius * (1 - ratio) in duration ms: 95 * 0.6 /
        // 1000 = 0.057, or 0.57 px per 10 ms tick.
        step = radius * (1 - ratio) / duration;
        for (int i = 0;i < ringCount;i ++) {
            // Ring i starts (interval * i) % duration ms into its cycle, so ring 1 starts 400 *
            // 0.057 = 22.8 px outside innerRect.
            float off = interval * i % duration * step;
            RectF rect = new RectF();
            rect.left = innerRect.left - off;
            rect.top = innerRect.top - off;
            rect.right = innerRect.right + off;
            rect.bottom = innerRect.bottom + off;
            rings.add(rect);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The circle is drawn first with the ratio-scaled radius, so the ring outlines are painted
        // over it.
        canvas.drawCircle(center.x,center.y,radius * ratio,fillPaint);
        for (RectF rect: rings) {
            canvas.drawArc(rect,0,360,true, strokePaint);
        }
    }

    /**
     * Gets the color used for the circle and the rings.
     *
     * @return The circle and ring color.
     */
    public int getExampleColor() {
        return color;
    }

    /**
     * Sets the color used for the circle and the rings; it takes effect when the paints are rebuilt.
     *
     * @param exampleColor The color to use.
     */
    public void setExampleColor(int exampleColor) {
        this.color = exampleColor;
    }

    /**
     * Repeats without end; applyTransformation adds nothing to the base Animation.
     */
    public class RippleAnimation extends Animation {



        public RippleAnimation() {
            setRepeatCount(Animation.INFINITE);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
        }
    }
}
