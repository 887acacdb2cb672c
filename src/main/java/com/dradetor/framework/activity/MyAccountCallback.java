/*
 * Loads account data for MyAccountActivity. Unlike the payment chooser's callback, it stores the
 * whole reply object in accountInfo, not its data field, and then shows it.
 */
package com.dradetor.framework.activity;

import android.content.Context;

import com.dradetor.framework.bean.MyAccountBean;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.Logger;

class MyAccountCallback extends BeanResponseHandler<MyAccountBean> {
    final MyAccountActivity activity;

    MyAccountCallback(MyAccountActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(String json, MyAccountBean data) {
        // Replies are dropped once the activity is finishing, before any logging or checking.
        if (activity.isFinishing()) {
            return;
        }
        Logger.debug("----------account json------------ " + json);
        if (checkSuccess(data)) {
            // The stored reply is passed straight on to showAccountInfo.
            activity.accountInfo = data;
            activity.showAccountInfo(activity.accountInfo);
        }
    }
}
