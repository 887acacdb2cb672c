/*
 * Closes PayHandleActivity according to the pay-result reply. It returns RESULT_OK when data
 * reports success, and result code 1 for a failed payment or for a reply that fails checkSuccess.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Context;

import com.dradetor.framework.bean.PayResultBean;
import com.dradetor.framework.http.BeanResponseHandler;

class PayResultCallback extends BeanResponseHandler<PayResultBean> {

    final PayHandleActivity activity;

    PayResultCallback(PayHandleActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(String json, PayResultBean rsp) {
        if (checkSuccess(rsp)) {
            if (rsp.data.isPaySuccess()) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                // Result code 1 is a custom value, distinct from RESULT_OK (-1) and
                // RESULT_CANCELED (0).
                activity.setResult(1);
                activity.finish();
            }

        } else {
            activity.setResult(1);
            activity.finish();
        }
    }
}
