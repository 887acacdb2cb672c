package com.dradetor.framework.fragment;

import android.content.Context;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;

/**
 * Loads the order again once the server has accepted the pickup, so the new status is shown.
 */
class OrderDetailPickupCallback extends BeanResponseHandler<BaseResponse> {
    final OrderDetailFragment fragment;

    OrderDetailPickupCallback(OrderDetailFragment fragment, Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = fragment;
    }

    @Override
    protected void handleResponse(String json, BaseResponse rsp) {
        // The reply can arrive after the fragment has left or before the order loaded; the reload
        // needs both a live fragment and a known order id.
        if (checkSuccess(rsp) && fragment.isAdded() && fragment.orderInfo != null
                && fragment.orderInfo.data != null && fragment.orderInfo.data.order != null) {
            fragment.loadOrder(fragment.orderInfo.data.order.orderId);
        }
    }
}
