package com.dradetor.framework.bean;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹查询结果：{"status":0,"distance":米,"points":[{"latitude":..,"longitude":..}]}
 */
public class HistoryTrackData {
    public int status;//0为成功
    public double distance;
    public List<TrackPoint> points;

    public static class TrackPoint {
        public double latitude;
        public double longitude;
    }

    public List<LatLng> getListPoints() {
        // Missing points yield null, while an empty points list yields an empty list.
        if (points == null) {
            return null;
        }
        // Each call builds a new list with one LatLng per point, in the same order.
        List<LatLng> list = new ArrayList<LatLng>();
        for (TrackPoint point : points) {
            list.add(new LatLng(point.latitude, point.longitude));
        }
        return list;
    }
}
