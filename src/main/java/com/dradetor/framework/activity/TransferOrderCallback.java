/*
 * After a transfer order is created, opens ChoosePaymentActivity for the returned pay order id. It
 * passes a description built from the transfer label and the recipient's name and phone, the
 * amount captured at construction, and 100.
 */
package com.dradetor.framework.activity;

import android.content.Context;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.bean.CardTransfer1ResultBean;
import com.dradetor.framework.http.BeanResponseHandler;

class TransferOrderCallback extends BeanResponseHandler<CardTransfer1ResultBean> {
    final TransferActivity activity;
    final double amount;

    TransferOrderCallback(TransferActivity activity, Context context, boolean showLoading, double amount) {
        super(context, showLoading);
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    protected void handleResponse(String json, CardTransfer1ResultBean rsp) {
        if (checkSuccess(rsp)) {
            // For example, name N and phone P give the label text followed by "N - P".
            ChoosePaymentActivity.start(activity, rsp.data.payOrderId,
                    activity.getString(AppResources.StringIds.transfer_to_name_phone) + activity.name + " - "
                            + activity.phone, amount, 100);
        }
    }
}
