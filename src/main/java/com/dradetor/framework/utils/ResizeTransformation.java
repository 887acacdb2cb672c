/*
 * A Picasso transformation that crops an image to its centered square and paints it as a
 * rounded-corner square. The corner radius is given in dp and converted to pixels once, at
 * construction. On any failure it returns a decoded placeholder drawable, and afterwards it
 * recycles the source and the intermediate crop.
 */
package com.dradetor.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.FrameworkApp;
import com.squareup.picasso.Transformation;

public class ResizeTransformation implements Transformation {

    /**
     * Corner radius in pixels; 3dp unless a radius is given.
     */
    private float radius;
    int placeholderRes;
    /**
     * Application context, used for the dp conversion and for decoding the placeholder.
     */
    Context context = FrameworkApp.getAppContext();

    public ResizeTransformation(){
        placeholderRes = AppResources.DrawableRes.signin_local_gallry;
        radius = DensityUtils.dpToPx(context, 3.0F);
    }
    public ResizeTransformation(int placeholderRes){
        this.placeholderRes = placeholderRes;
        radius = DensityUtils.dpToPx(context, 3.0F);
    }
    public ResizeTransformation(int placeholderRes, float radiusDp){
        this.placeholderRes = placeholderRes;
        radius = DensityUtils.dpToPx(context, radiusDp);
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap squaredBitmap = null;
        Bitmap bitmap = null;

        try {
            int size = Math.min(source.getWidth(), source.getHeight());
            // Intermediate square crop: a 300×500 source gives a side of 300 starting at y=100. It
            // feeds the shader and is recycled in finally.
            squaredBitmap = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                        (source.getHeight() - size) / 2, size, size);
            bitmap = Bitmap.createBitmap(size, size, source.getConfig());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // The shader paints the crop at its own scale from the origin, so the rounded rect
            // from 0,0 to size lines up with it pixel for pixel.
            BitmapShader shader = new BitmapShader(
                    squaredBitmap,
                    Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP
            );
            paint.setShader(shader);
            paint.setAntiAlias(true);

            RectF rect = new RectF(
                    new Rect(
                            0,
                            0,
                            size,
                            size
                    )
            );
            // Only the rounded rectangle is painted; pixels in the cut corners keep the new
            // bitmap's initial content.
            canvas.drawRoundRect(
                    rect,
                    radius,
                    radius,
                    paint
            );
            return bitmap;
        } catch(Exception e) {
            e.printStackTrace();
            bitmap = BitmapFactory.decodeResource(context.getResources(), placeholderRes);
            return bitmap;
        } finally {
            // If the crop was never made, squaredBitmap is null; the resulting exception is caught
            // here after source has already been recycled.
            try {
                source.recycle();
                squaredBitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String key() {
        // The key is the same for every radius and placeholder, so Picasso's cache does not tell
        // instances apart.
        return "circle";
    }
}
