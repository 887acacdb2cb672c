/*
 * A Picasso transformation that crops an image to its centred square and paints it as a circle on
 * a new bitmap of the same side. If any step throws, it decodes a drawable resource and returns
 * that instead. In every case it recycles the input bitmap, as Picasso expects when a
 * transformation returns a new bitmap.
 */
package com.dradetor.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.FrameworkApp;
import com.squareup.picasso.Transformation;

public class CircleTransform implements Transformation {

    /**
     * The drawable decoded as the fallback result; the no-argument constructor uses
     * signin_local_gallry.
     */
    int defaultImageRes;

    Context context;

    public CircleTransform() {
        this.context = FrameworkApp.getAppContext();
        this.defaultImageRes = AppResources.DrawableRes.signin_local_gallry;
    }

    public CircleTransform(int defaultImageRes) {
        this.context = FrameworkApp.getAppContext();
        this.defaultImageRes = defaultImageRes;
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        Bitmap squaredBitmap = null;
        Bitmap dstBitmap = null;
        try {
            // Example: a 300x200 input gives size 200 and a crop origin of (50, 0), and the circle
            // is then drawn with radius 100 centred at (100, 100).
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            squaredBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
                    (bitmap.getHeight() - size) / 2, size, size);
            dstBitmap = Bitmap.createBitmap(size, size, bitmap.getConfig());

            Canvas canvas = new Canvas(dstBitmap);
            Paint paint = new Paint();
            // The shader bitmap is exactly the canvas size, and the paint covers only the circle,
            // so pixels outside it keep the new bitmap's initial state.
            BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
        } catch (Exception e) {
            e.printStackTrace();
            dstBitmap = BitmapFactory.decodeResource(this.context.getResources(), this.defaultImageRes);
        } finally {
            // If the crop failed, squaredBitmap is still null and its recycle throws; this inner
            // catch swallows that after the input has already been recycled.
            try {
                bitmap.recycle();
                squaredBitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dstBitmap;
    }

    @Override
    public String key() {
        // Picasso uses this in its cache key, and since the value is constant, every instance gets
        // the same key whatever its fallback resource.
        return "circle";
    }
}
