/*
 * Loads one order's details. A successful reply becomes the fragment's orderRsp and is shown.
 * reload fetches the same orderId again, and hiding the loading state also ends the refresh on
 * orderListView.
 */
package com.dradetor.broker.fragment;

import android.content.Context;
import android.view.View;

import com.dradetor.framework.bean.OrderInfoRsp;
import com.dradetor.framework.http.ParentLayoutResponseHandler;

class OrderDetailInfoCallback extends ParentLayoutResponseHandler<OrderInfoRsp> {
    final OrderDetailFragment fragment;
    final String orderId;

    OrderDetailInfoCallback(OrderDetailFragment fragment, Context context, boolean showLoading, View loadingContainer, String orderId) {
        super(context, showLoading, loadingContainer);
        this.fragment = fragment;
        this.orderId = orderId;
    }

    @Override
    protected void onSuccess(String tag, OrderInfoRsp response) {
        super.onSuccess(tag, response);
        if (checkSuccess(response)) {
            // Stored first, so later steps that edit orderRsp, such as marking the order
            // delivered, work on this reply.
            fragment.orderRsp = response;
            fragment.showOrderDetail(fragment.orderRsp);
        }
    }

    @Override
    protected void reload() {
        fragment.loadOrderDetail(orderId);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Runs whenever loading hides, so the refresh indicator stops there.
        fragment.orderListView.onRefreshComplete();
    }
}
