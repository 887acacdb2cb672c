/*
 * Receives PoiSearch results for the helper, stops the loading spinner and either shows the empty
 * hint or refills poiResults and the adapter. With a city name from the label only complete POIs
 * in that city are kept; without one every POI is kept. Any footer is removed once search results
 * replace the list.
 */
package com.dradetor.broker.address;

import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.dradetor.broker.R;
import com.dradetor.broker.adapter.PoiSearchAdapter;
import com.dradetor.framework.utils.Logger;

import java.util.ArrayList;
import java.util.List;

class PoiSearchListener implements OnGetPoiSearchResultListener {
    final AddressSearchHelper helper;

    PoiSearchListener(AddressSearchHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {

    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // The icon is only restored when the spinner has started; searches refused for lack of
        // network already restored it in onTextChanged.
        if (helper.rotateAnim != null && helper.rotateAnim.hasStarted()) {
            helper.clearButton.clearAnimation();
            helper.clearButton.setImageResource(R.drawable.ic_del);
        }
        // Cleared before any early return, so isSearchPending turns false for failed and empty
        // replies too.
        helper.searchPending = false;

        // A missing reply or POI list hides the list and shows the fragment's empty hint.
        if (result == null || result.getAllPoi() == null) {
            if (helper.resultList != null && helper.resultList.isShown()) {
                helper.resultList.setVisibility(View.GONE);
            }
            helper.fragment.emptyHint.setVisibility(View.VISIBLE);
            return;
        }
        List<PoiInfo> info = result.getAllPoi();
        Logger.info("LIST info.size()=" + info.size());
        if (info == null || info.size() == 0) {
            if (helper.resultList != null && helper.resultList.isShown()) {
                helper.resultList.setVisibility(View.GONE);
            }
            helper.fragment.emptyHint.setVisibility(View.VISIBLE);
            return;
        }
        // The list is cleared in place rather than replaced, so an adapter built on it earlier
        // keeps pointing at the same object.
        if (helper.poiResults == null) {
            helper.poiResults = new ArrayList<PoiInfo>();
        } else {
            helper.poiResults.clear();
        }

        // The label is read again here, so a label changed after the search was sent changes which
        // POIs pass the filter.
        String cityName = helper.extractCityName(helper.cityView);
        if (!TextUtils.isEmpty(cityName)) {
            for (int i = 0; i < info.size(); i++) {
                PoiInfo poi = info.get(i);
                // With a known city, only POIs with an address, a location and a name are kept,
                // and their city must contain the label city or be contained by it. For example
                // "Xshi" and "X" match both ways. POIs without a city are skipped.
                if (!TextUtils.isEmpty(poi.address) && poi.location != null
                        && !TextUtils.isEmpty(poi.name) && poi.city != null
                        && (poi.city.contains(cityName) || cityName.contains(poi.city))) {
                    helper.poiResults.add(poi);
                }
            }
        } else {
            for (int i = 0; i < info.size(); i++) {
                PoiInfo poi = info.get(i);
                Logger.info("poi.city=" + poi.city);
                helper.poiResults.add(poi);
            }
        }

        // When the city filter drops every POI, the empty hint is shown as for an empty reply.
        if (helper.poiResults.size() == 0) {
            if (helper.resultList != null && helper.resultList.isShown()) {
                helper.resultList.setVisibility(View.GONE);
            }
            helper.fragment.emptyHint.setVisibility(View.VISIBLE);
        } else {
            if (helper.adapter == null) {
                helper.adapter = new PoiSearchAdapter(helper.context,
                        helper.poiResults, helper.lastQuery);
            } else {
                helper.adapter.setDataWithKeyword(helper.poiResults,
                        helper.lastQuery);
                helper.adapter.notifyDataSetChanged();
            }
            helper.resultList.setAdapter(helper.adapter);
            helper.resultList.setVisibility(View.VISIBLE);

            // The delete-all footer belongs to saved-address rows, so it is taken off once search
            // results fill the list.
            if (helper.footerAdded) {
                helper.resultList.removeFooterView(helper.footerView);
                helper.footerAdded = false;
            }
        }
    }
}
