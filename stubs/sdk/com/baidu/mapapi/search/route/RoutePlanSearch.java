// Stand-in for the Baidu map SDK's RoutePlanSearch (the SDK can't be had here). There is no road
// network here, so a driving search answers from its two ends: one route of one straight step between them,
// with the true (great-circle) distance, the time at 60 km/h and way points about
// every kilometre. The answer arrives on the main thread, like the SDK's.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;

public class RoutePlanSearch {

    private static final double METRES_PER_SECOND = 60000 / 3600.0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (option == null || option.from == null || option.to == null
                || option.from.location == null || option.to.location == null) {
            return false;
        }
        final DrivingRouteResult result = new DrivingRouteResult();
        LatLng from = option.from.location;
        LatLng to = option.to.location;
        double distance = DistanceUtil.getDistance(from, to);
        if (distance < 1) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep();
            step.wayPoints = new ArrayList<LatLng>();
            int parts = Math.max(1, (int) (distance / 1000));
            for (int i = 0; i <= parts; i++) {
                double f = (double) i / parts;
                step.wayPoints.add(new LatLng(from.latitude + (to.latitude - from.latitude) * f,
                        from.longitude + (to.longitude - from.longitude) * f));
            }
            step.instructions = "从起点行驶" + Math.round(distance / 100) / 10.0 + "公里到达终点";
            DrivingRouteLine line = new DrivingRouteLine();
            line.distance = (int) Math.round(distance);
            line.duration = (int) Math.round(distance / METRES_PER_SECOND);
            line.steps = new ArrayList<DrivingRouteLine.DrivingStep>();
            line.steps.add(step);
            result.routeLines = new ArrayList<DrivingRouteLine>();
            result.routeLines.add(line);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }
}
