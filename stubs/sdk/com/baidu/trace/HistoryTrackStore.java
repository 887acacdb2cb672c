// Stand-in for the Baidu trace cloud (the SDK and its service can't be had here): keeps the track
// points reported for each entity (a driver's id; the stand-in server seeds the drivers' reports from
// stubs/server/seed-freight.json with addPoint) and
// answers a history query for a time window from them, as the JSON text the service returns:
// {"status":0,"size":n,"total":n,"distance":metres,"points":[{"latitude":..,"longitude":..,"loc_time":s}]}.
// An entity with no points in the window gets status 0 and no points.
package com.baidu.trace;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HistoryTrackStore {

    private static final Map<String, List<double[]>> TRACKS = new HashMap<String, List<double[]>>();

    private HistoryTrackStore() {
    }

    /**
     * Records that the entity was at the point at locTime (seconds since 1970).
     */
    public static synchronized void addPoint(String entityName, int locTime, double latitude, double longitude) {
        List<double[]> points = TRACKS.get(entityName);
        if (points == null) {
            points = new ArrayList<double[]>();
            TRACKS.put(entityName, points);
        }
        points.add(new double[]{locTime, latitude, longitude});
    }

    public static synchronized void clear() {
        TRACKS.clear();
    }

    /**
     * The entity's points with startTime <= loc_time <= endTime in time order, page pageIndex
     * (from 1) of pageSize points; the distance runs along all points of the window.
     */
    public static synchronized String queryHistory(String entityName, int startTime, int endTime,
                                                   int pageSize, int pageIndex) {
        JSONObject answer = new JSONObject();
        try {
            if (entityName == null || endTime < startTime || pageSize <= 0 || pageIndex <= 0) {
                answer.put("status", 2);
                answer.put("message", "参数错误");
                return answer.toString();
            }
            List<double[]> window = new ArrayList<double[]>();
            List<double[]> all = TRACKS.get(entityName);
            if (all != null) {
                for (double[] p : all) {
                    if (p[0] >= startTime && p[0] <= endTime) {
                        window.add(p);
                    }
                }
            }
            Collections.sort(window, new Comparator<double[]>() {
                @Override
                public int compare(double[] a, double[] b) {
                    return Double.compare(a[0], b[0]);
                }
            });
            double distance = 0;
            for (int i = 1; i < window.size(); i++) {
                distance += DistanceUtil.getDistance(new LatLng(window.get(i - 1)[1], window.get(i - 1)[2]),
                        new LatLng(window.get(i)[1], window.get(i)[2]));
            }
            JSONArray points = new JSONArray();
            int from = (pageIndex - 1) * pageSize;
            for (int i = from; i < window.size() && i < from + pageSize; i++) {
                double[] p = window.get(i);
                JSONObject point = new JSONObject();
                point.put("latitude", p[1]);
                point.put("longitude", p[2]);
                point.put("loc_time", (long) p[0]);
                points.put(point);
            }
            answer.put("status", 0);
            answer.put("message", "成功");
            answer.put("entity_name", entityName);
            answer.put("total", window.size());
            answer.put("size", points.length());
            answer.put("distance", distance);
            answer.put("points", points);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer.toString();
    }
}
