package com.dradetor.framework.fragment;

import android.content.Context;
import android.view.View;

import com.dradetor.framework.bean.OrderInfoRsp;
import com.dradetor.framework.http.ParentLayoutResponseHandler;

/**
 * Loads the order track detail into the fragment; the order is kept on the fragment before it is
 * shown, since the role tabs and buttons read it later. Tapping the error view loads again.
 */
class OrderDetailLoadCallback extends ParentLayoutResponseHandler<OrderInfoRsp> {
    final OrderDetailFragment fragment;
    final String orderId;

    OrderDetailLoadCallback(OrderDetailFragment fragment, Context context, boolean showLoading, View contentView, String orderId) {
        super(context, showLoading, contentView);
        this.fragment = fragment;
        this.orderId = orderId;
    }

    @Override
    protected void reload() {
        // Retries with the same orderId this callback was built for.
        fragment.loadOrder(orderId);
    }

    @Override
    protected void handleResponse(String json, OrderInfoRsp rsp) {
        // super runs on every response, but the order is stored and shown only on success while
        // the fragment is attached.
        super.handleResponse(json, rsp);
        if (checkSuccess(rsp) && fragment.isAdded()) {
            fragment.orderInfo = rsp;
            fragment.showOrder(rsp);
        }
    }
}
