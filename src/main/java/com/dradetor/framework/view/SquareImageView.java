/*
 * An image view that lets its parent class measure first, then forces the height to equal the
 * measured width and records the measured size in a Point.
 */
package com.dradetor.framework.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;

public class SquareImageView extends ProgressedImageView {

    protected Point size = new Point();

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // A 300 by 200 measurement becomes 300 by 300.
        setMeasuredDimension(width, width);

        size.x = width;
        // size.y keeps the height from before squaring, so the example stores (300, 200); getSize
        // returns this same Point, which changes on every measure.
        size.y = height;
    }

    public Point getSize() {
        return size;
    }

}
