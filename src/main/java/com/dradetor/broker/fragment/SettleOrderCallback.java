/*
 * On a successful settle request, shows the server's message, posts the string "settle_confirm" on
 * the default EventBus, and then calls sendReceiptSettle on PrepareSettleFragment.
 */
package com.dradetor.broker.fragment;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;

import de.greenrobot.event.EventBus;

class SettleOrderCallback extends BeanResponseHandler<BaseResponse> {
    final PrepareSettleFragment fragment;

    SettleOrderCallback(PrepareSettleFragment prepareSettleFragment, Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = prepareSettleFragment;
    }

    @Override
    protected void onSuccess(String url, BaseResponse response) {
        if (checkSuccess(response)) {
            Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show();
            // The event is posted before sendReceiptSettle runs, so subscribers hear of the
            // confirmation first.
            EventBus.getDefault().post("settle_confirm");
            fragment.sendReceiptSettle();
        }
    }
}
