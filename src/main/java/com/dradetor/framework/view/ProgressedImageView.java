package com.dradetor.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that can draw a turning arc in its centre while its image loads.
 */
public class ProgressedImageView extends ImageView {

    private static final long FRAME_DELAY = 50;

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF progressRect = new RectF();
    private boolean progressVisible;
    private int startAngle;

    public ProgressedImageView(Context context) {
        super(context);
        init();
    }

    public ProgressedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(2 * density);
        progressPaint.setColor(0xffc1c1c1);
    }

    public void setProgressVisible(boolean visible) {
        if (progressVisible != visible) {
            progressVisible = visible;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progressVisible) {
            // A quarter of the shorter side, centred.
            float radius = Math.min(getWidth(), getHeight()) / 4f;
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            progressRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawArc(progressRect, startAngle, 270, false, progressPaint);
            startAngle = (startAngle + 30) % 360;
            postInvalidateDelayed(FRAME_DELAY);
        }
    }
}
