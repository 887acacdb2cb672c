// Stand-in for the Baidu map SDK's Projection (the SDK can't be had here): turns screen pixels of
// the map view into points and back, with a Mercator projection of 256 << zoom pixels per world.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class Projection {

    private static final double TILE = 256;

    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    private static double worldSize(float zoom) {
        return TILE * Math.pow(2, zoom);
    }

    private static double mercatorX(double lng) {
        return lng / 360 + 0.5;
    }

    private static double mercatorY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    public LatLng fromScreenLocation(Point point) {
        double size = worldSize(status.zoom);
        double x = mercatorX(status.target.longitude) + (point.x - width / 2.0) / size;
        double y = mercatorY(status.target.latitude) + (point.y - height / 2.0) / size;
        double lng = (x - 0.5) * 360;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, lng);
    }

    public Point toScreenLocation(LatLng latLng) {
        double size = worldSize(status.zoom);
        double x = (mercatorX(latLng.longitude) - mercatorX(status.target.longitude)) * size + width / 2.0;
        double y = (mercatorY(latLng.latitude) - mercatorY(status.target.latitude)) * size + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    /**
     * The largest zoom at which the box still fits into the view.
     */
    static float zoomToFit(LatLngBounds bounds, int width, int height) {
        double dx = Math.abs(mercatorX(bounds.northeast.longitude) - mercatorX(bounds.southwest.longitude));
        double dy = Math.abs(mercatorY(bounds.southwest.latitude) - mercatorY(bounds.northeast.latitude));
        double w = Math.max(width, 1) * 0.9;
        double h = Math.max(height, 1) * 0.9;
        double zx = dx > 0 ? Math.log(w / (dx * TILE)) / Math.log(2) : 21;
        double zy = dy > 0 ? Math.log(h / (dy * TILE)) / Math.log(2) : 21;
        return (float) Math.min(zx, zy);
    }
}
