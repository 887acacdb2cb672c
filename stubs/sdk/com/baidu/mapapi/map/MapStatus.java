// Stand-in for the Baidu map SDK's MapStatus (the SDK can't be had here): where the map looks
// (target) and how close (zoom, 3 to 21).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = Math.max(3f, Math.min(21f, zoom));
    }

    @Override
    public String toString() {
        return "target: " + target + ", zoom: " + zoom;
    }
}
