/*
 * A background thread that hands a tapped polyline to every route overlay the activity holds, by
 * calling onPolylineClick on each in list order.
 */
package com.dradetor.uilib.activity;

import com.baidu.mapapi.map.Polyline;

class PolylineClickThread extends Thread {
    final RoutePlanActivity activity;
    final Polyline polyline;

    PolylineClickThread(RoutePlanActivity activity, Polyline polyline) {
        super();
        this.activity = activity;
        this.polyline = polyline;
    }

    @Override
    public void run() {
        for (int i = 0; i < activity.routeOverlays.size(); i++) {
            activity.routeOverlays.get(i).onPolylineClick(polyline);
        }
    }
}
