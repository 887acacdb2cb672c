// Stand-in for the Baidu map SDK's MapPoi (the SDK can't be had here): a labelled place of the
// base map. The stand-in map draws no base map, so no tap ever lands on one.
package com.baidu.mapapi.map;

public final class MapPoi {
}
