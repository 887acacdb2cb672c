/*
 * Replaces PrepareSettleFragment's settle data with a freshly loaded copy and rebinds the views.
 */
package com.dradetor.broker.fragment;

import android.content.Context;

import com.dradetor.broker.bean.PrepareSettleRsp;
import com.dradetor.framework.http.BeanResponseHandler;

class PrepareSettleRefreshCallback extends BeanResponseHandler<PrepareSettleRsp> {

    final PrepareSettleFragment fragment;

    PrepareSettleRefreshCallback(PrepareSettleFragment prepareSettleFragment, Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = prepareSettleFragment;
    }

    @Override
    protected void onSuccess(String url, PrepareSettleRsp bean) {
        if (checkSuccess(bean)) {
            // The reply's data is given the current orderId before it replaces settle, so the
            // order id carries over to the new object.
            bean.data.orderId = fragment.settle.orderId;
            fragment.settle = bean.data;
            fragment.bindSettleData();
        }
    }
}
