// Stand-in for the Baidu map SDK's PoiSearch (the SDK can't be had here). There is no place
// database here, so a search answers from its query: one place named by the keyword, in the
// query's city, at the position the location stand-in reports (com.baidu.location.LocationClient),
// or none when the keyword is empty. The answer arrives on the main thread, like the SDK's.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;

public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null || TextUtils.isEmpty(option.city) || option.keyword == null) {
            return false;
        }
        final PoiResult result = new PoiResult();
        String keyword = option.keyword.trim();
        // A blank keyword or a page size of zero or less gives RESULT_NOT_FOUND here, with no
        // server query.
        if (keyword.length() == 0 || option.pageCapacity <= 0) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            PoiInfo info = new PoiInfo();
            info.name = keyword;
            info.city = option.city;
            info.address = keyword.startsWith(option.city) ? keyword : option.city + keyword;
            double[] fix = LocationClient.configuredFix();
            // With no configured fix the place sits at (0, 0).
            info.location = fix != null ? new LatLng(fix[0], fix[1]) : new LatLng(0, 0);
            result.pois = new ArrayList<PoiInfo>();
            result.pois.add(info);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
