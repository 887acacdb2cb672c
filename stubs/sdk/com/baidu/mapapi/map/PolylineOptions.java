// Stand-in for the Baidu map SDK's PolylineOptions (the SDK can't be had here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {

    int width = 5;
    int color = 0xff000000;
    List<LatLng> points;

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        if (points == null || points.size() < 2) {
            throw new IllegalArgumentException("when you add polyline, you must at least supply 2 points");
        }
        this.points = points;
        return this;
    }

    @Override
    Overlay createOverlay() {
        Polyline polyline = new Polyline();
        polyline.width = width;
        polyline.color = color;
        polyline.points = points != null ? new ArrayList<LatLng>(points) : new ArrayList<LatLng>();
        polyline.zIndex = zIndex;
        polyline.extraInfo = extraInfo;
        return polyline;
    }
}
