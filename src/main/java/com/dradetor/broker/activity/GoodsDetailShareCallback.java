/*
 * Receives the order-share response for GoodsDetailActivity and, when a bean was parsed, hands it
 * to shareOrder.
 */
package com.dradetor.broker.activity;

import android.content.Context;

import com.dradetor.broker.bean.OrderShareResBean;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.Logger;

class GoodsDetailShareCallback extends BeanResponseHandler<OrderShareResBean> {

    final GoodsDetailActivity activity;

    GoodsDetailShareCallback(GoodsDetailActivity activity, Context context, boolean async) {
        super(context, async);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(String content, OrderShareResBean rsp) {
        // The base handler runs first; sharing proceeds on any non-null bean without a
        // checkSuccess test.
        super.handleResponse(content, rsp);
        // Logs the raw JSON before sharing.
        Logger.info("*********** share json = " + content);
        if (rsp != null) {
            activity.shareOrder(activity, rsp);
        }
    }
}
