// Stand-in for the Baidu map SDK's Polyline (the SDK can't be had here): a line through points.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {

    int width;
    int color;
    List<LatLng> points;

    public List<LatLng> getPoints() {
        return points;
    }

    /**
     * Whether a tap at the given screen point lies within a few pixels of one of the segments.
     */
    boolean hit(Projection projection, float x, float y, float slop) {
        Point prev = null;
        for (LatLng latLng : points) {
            Point p = projection.toScreenLocation(latLng);
            if (prev != null && distanceToSegment(x, y, prev, p) <= slop + width / 2f) {
                return true;
            }
            prev = p;
        }
        return false;
    }

    private static double distanceToSegment(float x, float y, Point a, Point b) {
        double dx = b.x - a.x;
        double dy = b.y - a.y;
        double len = dx * dx + dy * dy;
        double t = len == 0 ? 0 : ((x - a.x) * dx + (y - a.y) * dy) / len;
        t = Math.max(0, Math.min(1, t));
        double px = a.x + t * dx - x;
        double py = a.y + t * dy - y;
        return Math.sqrt(px * px + py * py);
    }

    @Override
    void draw(Canvas canvas, Projection projection, MapView view) {
        if (points.size() < 2) {
            return;
        }
        Path path = new Path();
        boolean first = true;
        for (LatLng latLng : points) {
            Point p = projection.toScreenLocation(latLng);
            if (first) {
                path.moveTo(p.x, p.y);
                first = false;
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
