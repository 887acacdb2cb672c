// Stand-in for the Baidu map SDK's OverlayOptions (the SDK can't be had here): the description
// of an overlay, from which BaiduMap.addOverlay makes it.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class OverlayOptions {

    int zIndex;
    Bundle extraInfo;

    abstract Overlay createOverlay();
}
