/*
 * Orders Baidu map POIs by straight-line distance from a fixed origin, nearest first.
 */
package com.dradetor.broker.common;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Comparator;

public class DistanceComparator implements Comparator {

    private LatLng origin;

    public DistanceComparator(LatLng origin) {
        this.origin = origin;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        PoiInfo left = (PoiInfo) lhs;
        PoiInfo right = (PoiInfo) rhs;
        return compareDistance(left, right);
    }

    public int compareDistance(PoiInfo left, PoiInfo right) {
        double leftDis = DistanceUtil.getDistance(origin, left.location);
        double rightDis = DistanceUtil.getDistance(origin, right.location);
        // The distance difference is truncated to an int. For example, 120.7 against 120.2 gives
        // 0, so those two points compare as equal.
        return (int) (leftDis - rightDis);
    }

}
