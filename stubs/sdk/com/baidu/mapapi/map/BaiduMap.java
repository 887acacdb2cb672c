// Stand-in for the Baidu map SDK's BaiduMap (the SDK can't be had here): the state of one map
// view - where it looks, its overlays, "my location" - and the listeners told of loads, moves and
// taps. Listeners are called on the main thread, as on a device; overlays may be added from any
// thread.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaiduMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationClickListener {
        boolean onMyLocationClick();
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    private static final int DEFAULT_ANIMATION_MS = 300;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new CopyOnWriteArrayList<Overlay>();
    private final UiSettings uiSettings = new UiSettings();
    private volatile MapStatus status = new MapStatus(new LatLng(0, 0), 12f);

    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationClickListener myLocationClickListener;
    private OnPolylineClickListener polylineClickListener;

    private boolean myLocationEnabled;
    private MyLocationData myLocationData;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (view.loaded) {
            notifyLoaded();
        }
    }

    void notifyLoaded() {
        final OnMapLoadedCallback callback = loadedCallback;
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        myLocationClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        redraw();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        redraw();
    }

    MyLocationData getShownLocation() {
        return myLocationEnabled ? myLocationData : null;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight());
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update, 0);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update, DEFAULT_ANIMATION_MS);
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        changeStatus(update, durationMs);
    }

    /**
     * This stub jumps to the new status at once, reports onMapStatusChange once and only delays
     * onMapStatusChangeFinish by the duration. The SDK instead moves the map gradually over that
     * time.
     */
    private void changeStatus(final MapStatusUpdate update, final int durationMs) {
        if (update == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                final OnMapStatusChangeListener listener = statusChangeListener;
                if (listener != null) {
                    listener.onMapStatusChangeStart(status);
                }
                status = update.applyTo(status, view.getWidth(), view.getHeight());
                redraw();
                if (listener != null) {
                    listener.onMapStatusChange(status);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onMapStatusChangeFinish(status);
                        }
                    }
                }, Math.max(durationMs, 0));
            }
        });
    }

    /**
     * Moves the view by a finger drag of dx, dy pixels.
     */
    void pan(float dx, float dy) {
        Projection projection = getProjection();
        LatLng target = projection.fromScreenLocation(
                new Point((int) (view.getWidth() / 2f - dx), (int) (view.getHeight() / 2f - dy)));
        status = new MapStatus(target, status.zoom);
        redraw();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(status);
        }
    }

    void panStarted() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(status);
        }
    }

    void panFinished() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        redraw();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
        redraw();
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        redraw();
    }

    public void hideInfoWindow() {
        // The stand-in never shows an info window, so there is nothing to take down.
    }

    /**
     * Overlays in drawing order: lower zIndex first, then in the order they were added.
     */
    List<Overlay> getOverlays() {
        List<Overlay> sorted = new ArrayList<Overlay>(overlays);
        Collections.sort(sorted, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return a.zIndex < b.zIndex ? -1 : (a.zIndex == b.zIndex ? 0 : 1);
            }
        });
        return sorted;
    }

    void redraw() {
        view.postInvalidate();
    }

    /**
     * A tap goes to the topmost marker under it, else to "my location", else to a line, else to
     * the map itself.
     */
    void onTap(float x, float y) {
        Projection projection = getProjection();
        List<Overlay> sorted = getOverlays();
        for (int i = sorted.size() - 1; i >= 0; i--) {
            Overlay overlay = sorted.get(i);
            if (overlay instanceof Marker && ((Marker) overlay).hit(projection, view, x, y)) {
                if (markerClickListener != null && markerClickListener.onMarkerClick((Marker) overlay)) {
                    return;
                }
                break;
            }
        }
        float slop = 12 * view.getResources().getDisplayMetrics().density;
        MyLocationData location = getShownLocation();
        if (location != null) {
            Point p = projection.toScreenLocation(new LatLng(location.latitude, location.longitude));
            if (Math.abs(p.x - x) <= slop && Math.abs(p.y - y) <= slop
                    && myLocationClickListener != null && myLocationClickListener.onMyLocationClick()) {
                return;
            }
        }
        for (int i = sorted.size() - 1; i >= 0; i--) {
            Overlay overlay = sorted.get(i);
            if (overlay instanceof Polyline && ((Polyline) overlay).hit(projection, x, y, slop)) {
                if (polylineClickListener != null && polylineClickListener.onPolylineClick((Polyline) overlay)) {
                    return;
                }
                break;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }
}
