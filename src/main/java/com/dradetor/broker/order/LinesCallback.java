/*
 * Receives the route-list response for BrokerDataCache.loadLines, copies the lines into the cache
 * and announces them, and clears the cache's loading flag when the request's loading indicator is
 * hidden.
 */
package com.dradetor.broker.order;

import android.content.Context;

import com.dradetor.broker.bean.BrokerLinersListBean;
import com.dradetor.framework.http.BeanResponseHandler;

import de.greenrobot.event.EventBus;

class LinesCallback extends BeanResponseHandler<BrokerLinersListBean> {

    final BrokerDataCache owner;

    LinesCallback(BrokerDataCache owner, Context context, boolean cancelable) {
        super(context, cancelable);
        this.owner = owner;
    }

    @Override
    protected void handleResponse(String tag, BrokerLinersListBean data) {
        // Set before the success check, so dataLoaded means a response arrived, not that lines
        // were stored.
        owner.dataLoaded = true;
        if (checkSuccess(data) && data.data.brokerLinersList != null) {
            owner.setLines(data.data.brokerLinersList);
            EventBus.getDefault().post("my_auth_lines_update");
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
