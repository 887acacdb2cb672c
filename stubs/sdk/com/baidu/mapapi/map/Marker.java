// Stand-in for the Baidu map SDK's Marker (the SDK can't be had here): an icon pinned to a point at
// its anchor (bottom centre unless set); drawn as a dot when it has no icon.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    LatLng position;
    BitmapDescriptor icon;
    /**
     * The flag is only stored here and markers never move on long press and drag, unlike the SDK.
     */
    boolean draggable;
    float anchorX = 0.5f;
    float anchorY = 1f;
    String title;
    int period = 20;

    public String getTitle() {
        return title;
    }

    public int getPeriod() {
        return period;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        changed();
    }

    /**
     * Whether a tap at the given screen point falls on this marker's image.
     */
    boolean hit(Projection projection, MapView view, float x, float y) {
        Point p = projection.toScreenLocation(position);
        Bitmap bitmap = icon != null ? icon.getBitmap(view.getResources()) : null;
        float slop = 24 * view.getResources().getDisplayMetrics().density;
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            float left = p.x - w * anchorX;
            float top = p.y - h * anchorY;
            return x >= left && x <= left + w && y >= top && y <= top + h;
        }
        return Math.abs(x - p.x) <= slop && Math.abs(y - p.y) <= slop;
    }

    @Override
    void draw(Canvas canvas, Projection projection, MapView view) {
        Point p = projection.toScreenLocation(position);
        Bitmap bitmap = icon != null ? icon.getBitmap(view.getResources()) : null;
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() * anchorX, p.y - bitmap.getHeight() * anchorY, null);
        } else {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.rgb(0xE0, 0x40, 0x30));
            canvas.drawCircle(p.x, p.y, 8 * view.getResources().getDisplayMetrics().density, paint);
        }
    }
}
