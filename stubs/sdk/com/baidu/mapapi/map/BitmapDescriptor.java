// Stand-in for the Baidu map SDK's BitmapDescriptor (the SDK can't be had here): a marker image,
// given as a bitmap or as a drawable resource that the map view decodes when it draws.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {

    private Bitmap bitmap;
    private final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }

    Bitmap getBitmap(Resources res) {
        if (bitmap == null && resId != 0 && res != null) {
            try {
                bitmap = BitmapFactory.decodeResource(res, resId);
            } catch (RuntimeException e) {
                bitmap = null;
            }
        }
        return bitmap;
    }
}
