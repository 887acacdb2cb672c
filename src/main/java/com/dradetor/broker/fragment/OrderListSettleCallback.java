/*
 * Opens the settlement dialog from the order list. On a successful prepare-settle reply it writes
 * the orderId given at construction into the reply data. It then shows PrepareSettleFragment in
 * the fragment's child fragment manager, tagged with its class name.
 */
package com.dradetor.broker.fragment;

import android.content.Context;

import com.dradetor.broker.bean.PrepareSettleRsp;
import com.dradetor.framework.http.BeanResponseHandler;

class OrderListSettleCallback extends BeanResponseHandler<PrepareSettleRsp> {
    final OrderListFragment fragment;
    final String orderId;

    public OrderListSettleCallback(OrderListFragment fragment, Context context, boolean showLoading, String orderId) {
        super(context, showLoading);
        this.fragment = fragment;
        this.orderId = orderId;
    }

    @Override
    protected void onSuccess(String tag, PrepareSettleRsp response) {
        if (checkSuccess(response)) {
            // The orderId is copied in because the dialog is built from response.data alone.
            response.data.orderId = orderId;
            PrepareSettleFragment.newInstance(response.data).show(fragment.getChildFragmentManager(),
                    PrepareSettleFragment.class.getSimpleName());
        }

    }
}
