/*
 * Handles a successful settle retry the same way as the first attempt: it toasts the server's
 * message, posts "settle_confirm" on the default EventBus, then calls sendReceiptSettle. A failed
 * check does nothing.
 */
package com.dradetor.broker.fragment;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;

import de.greenrobot.event.EventBus;

class SettleOrderRetryCallback extends BeanResponseHandler<BaseResponse> {
    final PrepareSettleFragment fragment;

    SettleOrderRetryCallback(PrepareSettleFragment prepareSettleFragment, Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = prepareSettleFragment;
    }

    @Override
    protected void onSuccess(String url, BaseResponse response) {
        if (checkSuccess(response)) {
            Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show();
            // Subscribers receive a plain String event, so they must match this exact text.
            EventBus.getDefault().post("settle_confirm");
            fragment.sendReceiptSettle();
        }
    }
}
