/*
 * Loads account info for the payment chooser. A reply that passes checkSuccess has its data stored
 * in the activity's accountInfo, and then updateAccountInfo is called with it.
 */
package com.dradetor.framework.activity;

import android.content.Context;

import com.dradetor.framework.bean.MyAccountBean;
import com.dradetor.framework.http.BeanResponseHandler;

class ChoosePaymentAccountCallback extends BeanResponseHandler<MyAccountBean> {
    final ChoosePaymentActivity activity;

    ChoosePaymentAccountCallback(ChoosePaymentActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(String json, MyAccountBean data) {
        // Replies that arrive after the activity started finishing are dropped before any check.
        if (activity.isFinishing()) {
            return;
        }
        if (checkSuccess(data)) {
            // The field is set before the update call, so accountInfo already holds the new data
            // while updateAccountInfo runs.
            activity.accountInfo = data.data;
            activity.updateAccountInfo(data.data);
        }

    }
}
