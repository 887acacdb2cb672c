/*
 * A Picasso transformation that crops an image to its centered square at the source's pixel size.
 * When cropping fails it returns a bundled placeholder drawable instead, and it recycles the
 * source in every case.
 */
package com.dradetor.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.FrameworkApp;
import com.squareup.picasso.Transformation;

public class DefaultTransform implements Transformation {

    /**
     * Drawable resource decoded when cropping fails; the no-argument constructor uses the default
     * picture.
     */
    int placeholderRes;
    Context context = FrameworkApp.getAppContext();

    public DefaultTransform(){
        placeholderRes = AppResources.DrawableRes.ic_pic_default;
    }
    public DefaultTransform(int placeholderRes){
        this.placeholderRes = placeholderRes;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap bitmap = null;

        try {
            // The side is the shorter dimension, so for a 400×300 source the side is 300 and the
            // crop starts at x=50, y=0.
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            bitmap = Bitmap.createBitmap(size, size, source.getConfig());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            Rect src = new Rect();
            src.set(x,y,x+size,y+size);
            Rect dst = new Rect();
            dst.set(0, 0, size, size);
            // Copies only the centered square region, one to one, into the new bitmap.
            canvas.drawBitmap(source, src, dst, paint);
            return bitmap;
        } catch(Exception e) {
            e.printStackTrace();
            bitmap = BitmapFactory.decodeResource(context.getResources(), placeholderRes);
            return bitmap;
        } finally {
            // Picasso expects the source to be recycled when a different bitmap is returned; this
            // runs on both the crop path and the placeholder path.
            try {
                source.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String key() {
        // Picasso uses this key to tell transformations apart in its cache, so every instance
        // counts as the same transformation whatever its placeholder.
        return "square";
    }
}
