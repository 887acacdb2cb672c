/*
 * Shows the settlement dialog from the order detail screen. A successful prepare-settle reply gets
 * the fragment's orderId and is shown as PrepareSettleFragment in the child fragment manager.
 */
package com.dradetor.broker.fragment;

import android.content.Context;

import com.dradetor.broker.bean.PrepareSettleRsp;
import com.dradetor.framework.http.BeanResponseHandler;

class PrepareSettleCallback extends BeanResponseHandler<PrepareSettleRsp> {

    final OrderDetailFragment fragment;

    PrepareSettleCallback(OrderDetailFragment fragment, Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(String tag, PrepareSettleRsp response) {
        if (checkSuccess(response)) {
            // Reads fragment.orderId when the reply arrives, not a value captured when the request
            // started.
            response.data.orderId = fragment.orderId;
            PrepareSettleFragment.newInstance(response.data).show(fragment.getChildFragmentManager(),
                    PrepareSettleFragment.class.getSimpleName());
        }
    }
}
