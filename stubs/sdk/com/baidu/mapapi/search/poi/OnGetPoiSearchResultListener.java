// Stand-in for the Baidu map SDK's OnGetPoiSearchResultListener (the SDK can't be had here).
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
