package com.dradetor.framework.fragment;

import android.content.Context;

import com.dradetor.framework.bean.PayResultBean;
import com.dradetor.framework.http.BeanResponseHandler;

/**
 * Reply to paying with a newly bound card and the SMS code. Paid only when the server reports
 * payResult 3; a rejected code keeps the screen open for another try.
 */
class VerifyCodePayCallback extends BeanResponseHandler<PayResultBean> {
    final VerifyCodeFragment fragment;

    VerifyCodePayCallback(VerifyCodeFragment fragment, Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = fragment;
    }

    @Override
    protected void handleResponse(String json, PayResultBean rsp) {
        if (checkSuccess(rsp)) {
            // Any successful reply ends the step; missing data counts as not paid. A failed reply
            // calls nothing, so the screen stays.
            fragment.listener.onCashResult(rsp.data != null && rsp.data.isPaySuccess(), fragment.cash);
        }
    }
}
