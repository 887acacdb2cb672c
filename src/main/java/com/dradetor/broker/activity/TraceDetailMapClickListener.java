/*
 * Map click listener for the trace detail screen. POI clicks return false and do nothing else, and
 * plain map clicks are only logged with their latitude and longitude.
 */
package com.dradetor.broker.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.dradetor.framework.utils.Logger;

class TraceDetailMapClickListener implements BaiduMap.OnMapClickListener {
    final TraceDetailActivity activity;

    TraceDetailMapClickListener(TraceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMapPoiClick(MapPoi poi) {
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        Logger.error("onMapClick", "arg0:" + latLng + "  " + latLng.latitude + "  " + latLng.longitude);
    }
}
