/*
 * Handles the credit score reply for the credit screen. It logs the raw JSON and, when the reply
 * succeeds and carries data, shows the score in the activity's score text.
 */
package com.dradetor.broker.activity;

import android.content.Context;

import com.dradetor.broker.bean.CreditScoreBean;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.Logger;

class MyCreditInfoCallback extends BeanResponseHandler<CreditScoreBean> {
    final MyCreditActivity activity;

    MyCreditInfoCallback(MyCreditActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(String json, CreditScoreBean rsp) {
        super.handleResponse(json, rsp);
        Logger.info("**************** json = " + json);
        if (checkSuccess(rsp)) {
            if (rsp.data != null) {
                // Appending an empty string turns the credit value into text before it is set.
                activity.scoreText.setText(rsp.data.credit + "");
            }
        }
    }
}
