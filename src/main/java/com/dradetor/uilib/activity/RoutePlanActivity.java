/*
 * Shows a driving route on a map between two points passed as Intent extras, with a pager of route
 * pages below it. Once the map has loaded, onMapLoaded starts a driving search.
 * onGetDrivingRouteResult hands a good result to RouteDrawThread, which draws the overlay and
 * messages RoutePagerHandler to fill the pager. Page selections and route clicks end in
 * onRouteClick, which redraws selectedRoute with the indexed line and moves the pager. The
 * package-private fields are state shared with those helper classes, which read and write them
 * directly.
 */
package com.dradetor.uilib.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.utils.DensityUtils;
import com.dradetor.framework.utils.LocationPrefs;
import com.dradetor.framework.utils.Logger;
import com.dradetor.uilib.R;
import com.dradetor.uilib.overlay.RouteOverlay;

import java.util.List;

public class RoutePlanActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnPolylineClickListener, OnGetRoutePlanResultListener, RouteOverlay.OnRouteClickListener {
    private static final String KEY_START_LATITUDE = "key_start_latitude";
    private static final String KEY_START_LONGITUDE = "key_start_longitude";
    private static final String KEY_END_LATITUDE = "key_end_latitude";
    private static final String KEY_END_LONGITUDE = "key_end_longitude";
    private static final String KEY_END_ADDRESS = "key_end_address";
    private static final String KEY_START_ADDRESS = "key_start_address";

    private MapView mapView;
    /**
     * Taken from mapView in initMap only while it is still null; RouteDrawThread clears it and
     * draws on it.
     */
    BaiduMap baiduMap;
    /**
     * At this many way points or more, RouteDrawThread thins the route before drawing it.
     */
    static final int MAX_WAYPOINTS = 2000;

    /**
     * The stored location, read once in onCreate, places the my-location marker and is the target
     * of the locate button.
     */
    private float myLatitude;
    private float myLongitude;

    /**
     * Created in initMap and destroyed in onDestroy.
     */
    private RoutePlanSearch routeSearch;
    private LatLng startLatLng;
    private LatLng endLatLng;
    String endAddress;
    String startAddress;
    /**
     * The single route overlay on the map; onRouteClick swaps its data instead of adding another
     * overlay.
     */
    RouteOverlay selectedRoute;
    ViewPager routePager;
    /**
     * Replaced by RouteDrawThread with a one-element list; RoutePagerHandler builds the pages from
     * it, and onRouteClick reads it by index.
     */
    List<DrivingRouteLine> routeLines;
    /**
     * Replaced by RouteDrawThread; PolylineClickThread iterates it, and RouteSelectThread picks
     * from it by page position.
     */
    List<RouteOverlay> routeOverlays;
    /**
     * RouteDrawThread sends it a message from its own thread, and PageChangeListener posts delayed
     * work to it.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new RoutePagerHandler(RoutePlanActivity.this);

    /**
     * Any extra left unset is read back in onCreate as a 0 coordinate or a null address.
     */
    public static Intent createIntent(Context context, double startLatitude, double startLongitude,
                                      String startAddress,
                                      double endLatitude, double endLongitude,
                                      String endAddress) {
        Intent intent = new Intent(context, RoutePlanActivity.class);
        intent.putExtra(KEY_START_LATITUDE, startLatitude);
        intent.putExtra(KEY_START_LONGITUDE, startLongitude);
        intent.putExtra(KEY_END_LATITUDE, endLatitude);
        intent.putExtra(KEY_END_LONGITUDE, endLongitude);
        intent.putExtra(KEY_END_ADDRESS, endAddress);
        intent.putExtra(KEY_START_ADDRESS, startAddress);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The location comes from stored preferences, not a live fix, and is read once per
        // creation.
        myLatitude = LocationPrefs.getLatitude(context);
        myLongitude = LocationPrefs.getLongitude(context);

        Intent intent = getIntent();
        // Missing coordinates default to 0, which places the point at latitude 0, longitude 0.
        double startLatitude = intent.getDoubleExtra(KEY_START_LATITUDE, 0);
        double startLongitude = intent.getDoubleExtra(KEY_START_LONGITUDE, 0);
        double endLatitude = intent.getDoubleExtra(KEY_END_LATITUDE, 0);
        double endLongitude = intent.getDoubleExtra(KEY_END_LONGITUDE, 0);
        endAddress = intent.getStringExtra(KEY_END_ADDRESS);
        startAddress = intent.getStringExtra(KEY_START_ADDRESS);

        startLatLng = new LatLng(startLatitude, startLongitude);
        endLatLng = new LatLng(endLatitude, endLongitude);

        setContentView(R.layout.activity_route_plan);

        mapView = (MapView) findViewById(R.id.map);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.locate).setOnClickListener(this);
        findViewById(R.id.zoom_in).setOnClickListener(this);
        findViewById(R.id.zoom_out).setOnClickListener(this);

        routePager = (ViewPager) findViewById(R.id.vp_activity_path_planning);
        // Sets a 20 dp gap between pages, converted to pixels for this screen, and keeps up to
        // three pages on each side built while off screen.
        routePager.setPageMargin(DensityUtils.dpToPx(context, 20));
        routePager.setOffscreenPageLimit(3);

        initMap();
    }

    private void initMap() {
        // An existing map object is kept if one is already set.
        if (baiduMap == null) {
            baiduMap = mapView.getMap();
        }

        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapStatusChangeListener(this);

        UiSettings settings = baiduMap.getUiSettings();
        // Rotation is off, pinch zoom is on and the built-in zoom controls are hidden; the
        // layout's own zoom_in and zoom_out buttons call zoomTo instead.
        settings.setRotateGesturesEnabled(false);
        settings.setZoomGesturesEnabled(true);
        mapView.showZoomControls(false);

        baiduMap.setMyLocationEnabled(true);
        MyLocationData myLocationData = new MyLocationData.Builder().latitude(myLatitude).longitude(myLongitude).build();
        baiduMap.setMyLocationData(myLocationData);

        // The search is only prepared here; onMapLoaded is what starts it.
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView lifecycle calls follow the activity's own, so the map pauses and resumes
        // with the screen.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Releases the search created in initMap.
        routeSearch.destroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();

        } else if (v.getId() == R.id.locate) {
            // Centers on the stored location at zoom level 15.
            moveToMyLocation(15);

        } else if (v.getId() == R.id.zoom_in) {
            zoomIn();

        } else if (v.getId() == R.id.zoom_out) {
            zoomOut();
        }
    }

    private void moveToMyLocation(float zoom) {
        MapStatusUpdate targetLocate = MapStatusUpdateFactory.newLatLngZoom(new LatLng(myLatitude, myLongitude), zoom);
        // The move animates over 500 ms.
        baiduMap.animateMapStatus(targetLocate, 500);
    }

    private void zoomIn() {
        // Zooms one level from the current map status, so a map at 12 goes to 13 (and 11 in
        // zoomOut).
        float zoom = baiduMap.getMapStatus().zoom + 1;
        zoomTo(zoom);
    }

    private void zoomOut() {
        float zoom = baiduMap.getMapStatus().zoom - 1;
        zoomTo(zoom);
    }

    private void zoomTo(float zoom) {
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(zoom);
        baiduMap.animateMapStatus(update);
    }

    @Override
    public void onMapLoaded() {
        // The search starts only after the map has loaded, so the result has a map to draw on;
        // loading stays shown until onGetDrivingRouteResult hides it.
        PlanNode startPN = PlanNode.withLocation(startLatLng);
        PlanNode endPN = PlanNode.withLocation(endLatLng);
        DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
        drivingRoutePlanOption.from(startPN).to(endPN);
        routeSearch.drivingSearch(drivingRoutePlanOption);
        showLoading();
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // A result that arrives while the activity is finishing is dropped without touching any
        // views.
        if (isFinishing())
            return;

        // Loading is hidden before the null and error checks, so a failed search still clears it.
        hideLoading();
        if (result == null) {
            return;
        }

        // An error is only logged, and the map is left without a route.
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            Logger.error(TAG, "onGetDrivingRouteResult : " + result.error);
            return;
        }

        // Drawing and way-point thinning run in RouteDrawThread, off this callback's thread.
        new RouteDrawThread(RoutePlanActivity.this, result).start();
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

    }

    @Override
    public void onRouteClick(RouteOverlay drivingRouteOverlay) {
        // -1 means no usable index: a null tag fails unboxing and a non-Integer tag fails the
        // cast, and both failures leave index at -1.
        int index = -1;
        try {
            index = (Integer) drivingRouteOverlay.getTag();
        } catch (Exception e) {
        }

        // For a valid index, selectedRoute is removed, given routeLines.get(index), added again
        // and zoomed, and then the pager moves to that page on the UI thread.
        if (index != -1) {
            selectedRoute.removeFromMap();
            selectedRoute.setData(routeLines.get(index));
            selectedRoute.addToMap();
            selectedRoute.zoomToSpan();

            runOnUiThread(new PageSetRunnable(RoutePlanActivity.this, index));
        }
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        // Returning true reports the tap as handled, and a new thread passes the polyline to the
        // overlays.
        new PolylineClickThread(RoutePlanActivity.this,polyline).start();
        return true;
    }
}
