/*
 * After an order request succeeds, tells OrderListFragment to update orders using the status and
 * type captured when the callback was built.
 */
package com.dradetor.broker.fragment;

import android.content.Context;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;

class RefreshOrderListCallback extends BeanResponseHandler<BaseResponse> {

    final OrderListFragment fragment;
    final int orderType;
    final int orderStatus;

    /**
     * The constructor takes orderStatus before orderType, and updateOrderStatusAt is called in
     * that same order.
     */
    RefreshOrderListCallback(OrderListFragment orderListFragment, Context context, boolean showLoading, int orderStatus, int orderType) {
        super(context, showLoading);
        this.fragment = orderListFragment;
        this.orderStatus = orderStatus;
        this.orderType = orderType;
    }

    @Override
    public void onSuccess(String url, BaseResponse response) {
        if (checkSuccess(response)) {
            fragment.updateOrderStatusAt(orderStatus,orderType);
        }
    }
}
