/*
 * Receives the start-city response for BrokerDataCache.loadStartCity, stores the city on the cache
 * and posts my_start_address_update on EventBus so views can reread it.
 */
package com.dradetor.broker.order;

import android.content.Context;

import com.dradetor.broker.bean.StartCityResponse;
import com.dradetor.framework.http.BeanResponseHandler;

import de.greenrobot.event.EventBus;

class StartCityCallback extends BeanResponseHandler<StartCityResponse> {
    final BrokerDataCache owner;

    StartCityCallback(BrokerDataCache owner, Context context, boolean cancelable) {
        super(context, cancelable);
        this.owner = owner;
    }

    @Override
    protected void handleResponse(String tag, StartCityResponse data) {
        owner.dataLoaded = true;
        // Each level is null-checked, so a success without a city keeps the previous startCity and
        // posts nothing.
        if (checkSuccess(data) && data.data != null && data.data.brokerStartCity != null) {
            owner.startCity = data.data.brokerStartCity;
            EventBus.getDefault().post("my_start_address_update");
        }
    }

    @Override
    public void onError(String tag) {
        super.onError(tag);
    }

    @Override
    public void hideLoading() {
        owner.dataLoading = false;
        super.hideLoading();
    }

}
