/*
 * Handles the reply to a third-party payment request for the payment chooser screen. When the
 * reply passes checkSuccess, it passes the activity, the returned payInfo and the number 705 to
 * AliPayActivity.a.
 */
package com.dradetor.framework.activity;

import android.content.Context;

import com.alipay.sdk.pay.AliPayActivity;
import com.dradetor.framework.bean.ThirdPartyPayReqRsp;
import com.dradetor.framework.http.BeanResponseHandler;

class AliPayCallback extends BeanResponseHandler<ThirdPartyPayReqRsp> {
    final ChoosePaymentActivity activity;

    AliPayCallback(ChoosePaymentActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(String json, ThirdPartyPayReqRsp data) {
        if (checkSuccess(data)) {
            // A reply that fails checkSuccess does nothing here. The activity and the number 705
            // go in exactly as shown.
            AliPayActivity.a(activity, data.data.payInfo, 705);
        }

    }
}
