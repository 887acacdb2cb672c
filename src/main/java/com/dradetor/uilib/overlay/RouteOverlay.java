package com.dradetor.uilib.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 在地图上画一条驾车路线（一条折线），点击折线时通知 OnRouteClickListener
 */
public class RouteOverlay {

    public interface OnRouteClickListener {
        void onRouteClick(RouteOverlay overlay);
    }

    private final BaiduMap baiduMap;
    private DrivingRouteLine routeLine;
    private int lineColor = 0xff0078ff;
    private OnRouteClickListener routeClickListener;
    private Object tag;
    private Overlay polyline;

    public RouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    public void setLineColor(int color) {
        this.lineColor = color;
    }

    public void setOnRouteClickListener(OnRouteClickListener listener) {
        this.routeClickListener = listener;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Joins the way points of every step in order. A null route, step list or step point list adds
     * nothing, so the result may be empty.
     */
    private List<LatLng> getPoints() {
        List<LatLng> points = new ArrayList<>();
        if (routeLine != null && routeLine.getAllStep() != null) {
            for (DrivingRouteLine.DrivingStep step : routeLine.getAllStep()) {
                if (step.getWayPoints() != null) {
                    points.addAll(step.getWayPoints());
                }
            }
        }
        return points;
    }

    public void addToMap() {
        // Removing first keeps at most one polyline of this overlay on the map, so calling
        // addToMap again replaces the line instead of stacking another.
        removeFromMap();
        List<LatLng> points = getPoints();
        // A polyline needs at least two points. With fewer, nothing is drawn and polyline stays
        // null.
        if (points.size() < 2) {
            return;
        }
        polyline = baiduMap.addOverlay(new PolylineOptions().width(10).color(lineColor).points(points));
    }

    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    public void zoomToSpan() {
        List<LatLng> points = getPoints();
        // With no points there are no bounds to show, so the map view is left as it is.
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    /**
     * 点击的是本路线的折线时通知监听
     */
    public boolean onPolylineClick(Polyline clicked) {
        // Compared by identity with the overlay this instance added. The result is true for this
        // route's own line even when no listener is set.
        if (clicked != null && clicked == polyline) {
            if (routeClickListener != null) {
                routeClickListener.onRouteClick(this);
            }
            return true;
        }
        return false;
    }
}
