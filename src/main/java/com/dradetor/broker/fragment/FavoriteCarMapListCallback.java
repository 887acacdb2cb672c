/*
 * Receives the favorite-car list for the map and draws its markers, and stops the refresh button's
 * animation whenever the loading indicator is hidden.
 */
package com.dradetor.broker.fragment;

import android.content.Context;

import com.dradetor.broker.bean.FavoriteCarListRsp;
import com.dradetor.framework.http.BeanResponseHandler;

class FavoriteCarMapListCallback extends BeanResponseHandler<FavoriteCarListRsp> {

    final FavoriteCarMapFragment fragment;

    FavoriteCarMapListCallback(FavoriteCarMapFragment fragment, Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = fragment;
    }

    @Override
    protected void handleResponse(String url, FavoriteCarListRsp response) {
        // Markers are drawn only for a successful reply with data while the map view is enabled
        // and the fragment is visible; otherwise the reply is dropped.
        if (checkSuccess(response) && response.data != null 
                && fragment.mapView.isEnabled() 
                && !fragment.isHidden()) {
            fragment.drawCarMarkers(response.data.list);
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        fragment.refreshButton.clearAnimation();
    }
}
