/*
 * Handles the pay-order reply for the payment chooser. The weixinAppReq object from a successful
 * reply is passed to the activity's sendWxPay.
 */
package com.dradetor.framework.activity;

import android.content.Context;

import com.dradetor.framework.bean.WxPayRsp;
import com.dradetor.framework.http.BeanResponseHandler;

class WxPayCallback extends BeanResponseHandler<WxPayRsp> {
    final ChoosePaymentActivity activity;

    WxPayCallback(ChoosePaymentActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(String json, WxPayRsp data) {
        if (checkSuccess(data)) {
            // A success reply missing data or weixinAppReq sends nothing and gives no feedback
            // here.
            if (data.data != null && data.data.weixinAppReq != null) {
                activity.sendWxPay(data.data.weixinAppReq);
            }
        }

    }
}
