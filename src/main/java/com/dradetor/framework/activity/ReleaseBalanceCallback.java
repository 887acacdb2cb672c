/*
 * Handles the reply to a release-balance request from MyAccountActivity. The base handler runs
 * first; then an accepted response shows its message as a short toast and makes the activity
 * reload its account data.
 */
package com.dradetor.framework.activity;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.Logger;

class ReleaseBalanceCallback extends BeanResponseHandler<BaseResponse> {
    final MyAccountActivity activity;

    ReleaseBalanceCallback(MyAccountActivity activity, Context context,
                           boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(String json, BaseResponse response) {
        super.handleResponse(json, response);

        if (checkSuccess(response)) {
            Toast.makeText(this.context, response.message, Toast.LENGTH_SHORT).show();
            activity.loadAccountData();
        }
        // The raw JSON is logged whether or not checkSuccess accepted the response.
        Logger.info("********************* release account balance = " + json);
    }
}
