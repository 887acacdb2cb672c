/*
 * After the deliver request succeeds, marks the order held in orderRsp as Way_In_Deliver and
 * redraws the detail screen from that object, without fetching the order again.
 */
package com.dradetor.broker.fragment;

import android.content.Context;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.constant.OrderStatus;
import com.dradetor.framework.http.BeanResponseHandler;

class OrderDeliverCallback extends BeanResponseHandler<BaseResponse> {

    final OrderDetailFragment fragment;

    OrderDeliverCallback(OrderDetailFragment fragment, Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(String tag, BaseResponse response) {
        super.onSuccess(tag, response);
        if (checkSuccess(response)) {
            // Requires orderRsp, with data and order set, to be loaded before this reply arrives.
            fragment.orderRsp.data.order.status = OrderStatus.Way_In_Deliver.getCode();
            fragment.showOrderDetail(fragment.orderRsp);
        }
    }
}
