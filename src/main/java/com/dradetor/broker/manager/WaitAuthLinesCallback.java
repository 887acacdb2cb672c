package com.dradetor.broker.manager;

import android.content.Context;

import com.dradetor.broker.bean.BrokerLinersListBean;
import com.dradetor.broker.order.BrokerDataCache;
import com.dradetor.framework.http.BeanResponseHandler;

import de.greenrobot.event.EventBus;

/**
 * Keeps the lines still waiting for review in BrokerDataCache and tells the line lists.
 */
class WaitAuthLinesCallback extends BeanResponseHandler<BrokerLinersListBean> {

    WaitAuthLinesCallback(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    @Override
    protected void handleResponse(String tag, BrokerLinersListBean data) {
        // A failed response, or one without a list, leaves the cache alone and posts nothing.
        if (checkSuccess(data) && data.data != null && data.data.brokerLinersList != null) {
            BrokerDataCache.getInstance().setAuthLines(data.data.brokerLinersList);
            // Subscribers match on this exact string.
            EventBus.getDefault().post("my_auth_lines_update");
        }
    }
}
