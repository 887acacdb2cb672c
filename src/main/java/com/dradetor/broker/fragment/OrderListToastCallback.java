/*
 * Shows the server's message as a short toast when a request from OrderListFragment succeeds, and
 * shows nothing when the fragment is hidden or checkSuccess rejects the reply.
 */
package com.dradetor.broker.fragment;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;

class OrderListToastCallback extends BeanResponseHandler<BaseResponse> {
    final OrderListFragment fragment;

    OrderListToastCallback(OrderListFragment orderListFragment, Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = orderListFragment;
    }

    @Override
    public void onSuccess(String url, BaseResponse response) {
        // isVisible is tested first, so checkSuccess is never called for a hidden fragment.
        if (fragment.isVisible() && checkSuccess(response)) {
            Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show();
        }
    }
}
