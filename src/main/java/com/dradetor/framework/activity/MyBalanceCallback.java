/*
 * Handles the balance response for MyBalanceActivity. When checkSuccess accepts the MyAccountBean,
 * its data is stored on the activity and then displayed through showBalance.
 */
package com.dradetor.framework.activity;

import android.content.Context;

import com.dradetor.framework.bean.MyAccountBean;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.Logger;

class MyBalanceCallback extends BeanResponseHandler<MyAccountBean> {

    final MyBalanceActivity activity;

    MyBalanceCallback(MyBalanceActivity activity, Context context,
                      boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(String json, MyAccountBean response) {
        if (activity.isFinishing()) {
            return;
        }
        Logger.debug("----------account json------------ " + json);

        // The field is written before showBalance, so the activity keeps the latest data. A
        // rejected response leaves the earlier accountInfo and the display untouched.
        if (checkSuccess(response)) {
            activity.accountInfo = response.data;
            activity.showBalance(activity.accountInfo);
            return;
        }
    }
}
