// Stand-in for the Baidu map SDK's UiSettings (the SDK can't be had here): which gestures the
// map view answers.
package com.baidu.mapapi.map;

public class UiSettings {

    /**
     * These flags are only stored; the SDK's setters turn the map's gestures on or off.
     */
    boolean rotateGesturesEnabled = true;
    boolean zoomGesturesEnabled = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }
}
