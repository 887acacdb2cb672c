/*
 * After a card-pay request succeeds, opens the verification-code step in PayHandleActivity with
 * the returned cash order id and the payMethod captured at construction.
 */
package com.dradetor.framework.activity;

import android.content.Context;
import android.text.TextUtils;

import com.dradetor.framework.bean.CardPay1ResultBean;
import com.dradetor.framework.http.BeanResponseHandler;

class CardPayCallback extends BeanResponseHandler<CardPay1ResultBean> {

    final PayHandleActivity activity;
    final String payMethod;

    CardPayCallback(PayHandleActivity activity, Context context, boolean showLoading, String payMethod) {
        super(context, showLoading);
        this.activity = activity;
        this.payMethod = payMethod;
    }

    @Override
    protected void handleResponse(String json, CardPay1ResultBean rsp) {
        if (checkSuccess(rsp)) {
            // A null or empty cashOrderId leaves the screen unchanged, even when the reply is
            // successful.
            if (!TextUtils.isEmpty(rsp.data.cashOrderId)) {
                activity.showVerifyCodeFragment(rsp.data.cashOrderId, payMethod);
            }
        }
    }
}
