// Stand-in for the Baidu map SDK's Overlay (the SDK can't be had here): something drawn on the
// map view (marker, line).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.os.Bundle;

public abstract class Overlay {

    BaiduMap map;
    int zIndex;
    Bundle extraInfo;

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }

    abstract void draw(Canvas canvas, Projection projection, MapView view);

    void changed() {
        if (map != null) {
            map.redraw();
        }
    }
}
