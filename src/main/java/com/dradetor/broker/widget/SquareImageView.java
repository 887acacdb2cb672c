/*
 * ImageView that forces its height to equal its measured width and records its size.
 */
package com.dradetor.broker.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    protected Point size = new Point();
    
    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The height becomes the width, while size keeps the height that the parent measure
        // produced before squaring; for example, a 300x200 measure is drawn at 300x300 but getSize
        // reports 300x200.
        setMeasuredDimension(width, width); 
        size.x = width;
        size.y = height;
    }
    
    public Point getSize() {
        return size;
    }
}
