/*
 * A Drawable that shows the centered square of a bitmap with rounded corners, stretched to its
 * bounds inset by a border width. The constructor fixes the source square, onBoundsChange maps it
 * onto the destination through the shader's matrix, and draw fills a rounded rect with that
 * shader. Because the destination starts empty, nothing shows until bounds are set.
 */
package com.dradetor.framework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class RoundedBitmapDrawable extends Drawable {

    protected final float radius;
    protected final int borderWidth;
    /**
     * Destination in the drawable's own coordinates, measured from 0,0 rather than from
     * bounds.left and bounds.top; it stays empty until onBoundsChange runs.
     */
    protected final RectF dstRect = new RectF();
    protected final BitmapShader shader;
    protected final Paint paint;
    /**
     * The centered square of the bitmap, shrunk by borderWidth on each side.
     */
    protected final RectF srcRect;

    public RoundedBitmapDrawable(Bitmap bitmap, int cornerRadius, int borderWidth) {
        this.radius = cornerRadius;
        this.borderWidth = borderWidth;

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        if (bitmap.getWidth() > bitmap.getHeight()) {
            // For a 200×100 bitmap with border 5, dx is 50 and the source is (55,5)-(145,95), a
            // 90-pixel square.
            int horizontalDx = (bitmap.getWidth() - bitmap.getHeight()) / 2;
            srcRect = new RectF(borderWidth + horizontalDx, borderWidth, bitmap.getWidth() - borderWidth - horizontalDx, bitmap.getHeight() - borderWidth);
        } else {
            int verticalDy = (bitmap.getHeight() - bitmap.getWidth()) / 2;
            srcRect = new RectF(borderWidth, borderWidth + verticalDy, bitmap.getWidth() - borderWidth, bitmap.getHeight() - borderWidth - verticalDy);
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // Resize
        dstRect.set(borderWidth, borderWidth, bounds.width() - borderWidth, bounds.height() - borderWidth);

        // FILL scales each axis separately, so non-square bounds stretch the square crop; the
        // matrix is rebuilt on every bounds change.
        Matrix matrix = new Matrix();
        matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.FILL);
        shader.setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(dstRect, radius, radius, paint);
    }

    @Override
    public int getOpacity() {
        // Translucent because the rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }
}
