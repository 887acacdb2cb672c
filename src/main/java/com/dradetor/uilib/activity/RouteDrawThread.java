package com.dradetor.uilib.activity;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.dradetor.uilib.overlay.RouteOverlay;

import java.util.ArrayList;
import java.util.List;

class RouteDrawThread extends Thread {

    final RoutePlanActivity activity;
    final DrivingRouteResult result;
    private LatLng latLng;


    RouteDrawThread(RoutePlanActivity activity,DrivingRouteResult result) {
        super();
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        activity.baiduMap.clear();
        activity.routeLines = new ArrayList<DrivingRouteLine>();
        // Only the first line is kept, even when the search returns several, so the pager gets a
        // single page.
        activity.routeLines.add(result.getRouteLines().get(0));

        activity.routeOverlays = new ArrayList<RouteOverlay>(activity.routeLines.size());
        DrivingRouteLine route = activity.routeLines.get(0);
        // The total of way points across all steps decides whether thinning happens.
        int count = countWayPoints(route);
        List<DrivingRouteLine.DrivingStep> steps = route.getAllStep();
        if (steps.size() != 0) {
            // At MAX_WAYPOINTS or more total points the steps are thinned before drawing.
            if (count >= RoutePlanActivity.MAX_WAYPOINTS) {
                thinWayPoints(steps);
            }

            RouteOverlay overlay = createRouteOverlay(route);
            activity.selectedRoute = overlay;
            activity.routeOverlays.add(overlay);

            // RoutePagerHandler ignores the message content; any message makes it build the pager
            // from routeLines.
            activity.handler.sendEmptyMessage(1);
        }
    }

    private RouteOverlay createRouteOverlay(DrivingRouteLine route) {
        RouteOverlay overlay = new RouteOverlay(activity.baiduMap);
        overlay.setData(route);
        // The OR of the two constants is 0xffff0000, which is opaque red in ARGB.
        overlay.setLineColor(0xfff00000 | 0xffff0000);
        overlay.setOnRouteClickListener(activity);
        overlay.addToMap();
        overlay.zoomToSpan();
        // A tag of -1 is what onRouteClick treats as no index, so clicks that reach onRouteClick
        // with this overlay leave the map and pager unchanged.
        overlay.setTag(-1);

        return overlay;
    }

    // 路径点过多时按间隔抽稀，保留每段的最后一个点
    private void thinWayPoints(List<DrivingRouteLine.DrivingStep> steps) {
        // Each step's share of MAX_WAYPOINTS (2000) points. For example, 40 steps gives k=50, and a
        // step with 120 points gets step=120/50+2=4, which keeps indexes 0,4,...,116 and the last
        // point 119. A step count above 2000 makes k 0, and the division below then fails.
        int k = RoutePlanActivity.MAX_WAYPOINTS / steps.size();
        for (int j = 0; j < steps.size(); ++j) {
            if (steps.get(j).getWayPoints().size() > k) {
                int step = steps.get(j).getWayPoints().size() / k + 2;
                int l = steps.get(j).getWayPoints().size();
                // Walks from the end backwards, so removing a point never shifts the indexes still
                // to be visited.
                for (int m = l - 1; m >= 0; --m) {
                    if (m % step == 0 || l - 1 == m)
                        continue;
                    steps.get(j).getWayPoints().remove(m);
                }
            }
        }
    }

    /**
     * Adds up the way points of every step; thinWayPoints then divides the budget by the number of
     * steps.
     */
    private int countWayPoints(DrivingRouteLine route) {
        int n = 0;
        for (int i = 0; i < route.getAllStep().size(); ++i) {
            n += route.getAllStep().get(i).getWayPoints().size();
        }
        return n;
    }
}
