// Stand-in for the Baidu map SDK's InfoWindow (the SDK can't be had here): a view popped up over
// a point of the map. The app only keeps a field of this type and hides it (BaiduMap.hideInfoWindow).
package com.baidu.mapapi.map;

public class InfoWindow {
}
