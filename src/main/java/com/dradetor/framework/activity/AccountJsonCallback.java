/*
 * Handles the account response for MyAccountActivity. Once checkSuccess accepts the parsed
 * BZJAccountBean, the JSON is logged and the bean is passed to the activity's showDepositInfo.
 */
package com.dradetor.framework.activity;

import android.content.Context;

import com.dradetor.framework.bean.BZJAccountBean;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.Logger;

class AccountJsonCallback extends BeanResponseHandler<BZJAccountBean> {
    final MyAccountActivity activity;

    AccountJsonCallback(MyAccountActivity activity, Context context,
                        boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(String json, BZJAccountBean response) {

        // A response that arrives after the screen has started closing is dropped before any
        // logging, so showDepositInfo is not called on a finishing activity.
        if (activity.isFinishing()) {
            return;
        }
        Logger.debug("----------account json------------ " + json);
        if (checkSuccess(response)) {

            Logger.info("**************** B J Z = " + json);

            activity.showDepositInfo(response);
            return;
        }
    }
}
