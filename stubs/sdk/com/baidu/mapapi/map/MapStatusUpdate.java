// Stand-in for the Baidu map SDK's MapStatusUpdate (the SDK can't be had here): a change of
// target, of zoom, or a box to fit into the view.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    final LatLng target;
    final Float zoom;
    final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, Float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    MapStatus applyTo(MapStatus current, int width, int height) {
        if (bounds != null) {
            return new MapStatus(bounds.getCenter(), Projection.zoomToFit(bounds, width, height));
        }
        return new MapStatus(target != null ? target : current.target,
                zoom != null ? zoom : current.zoom);
    }
}
