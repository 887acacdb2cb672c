/*
 * Stores the account reply in MyBankCardActivity and copies its fitPwd value into
 * alreadySetPassword; the reply is ignored once the activity is finishing.
 */
package com.dradetor.framework.activity;

import android.content.Context;

import com.dradetor.framework.bean.MyAccountBean;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.Logger;

class BankAccountCallback extends BeanResponseHandler<MyAccountBean> {

    final MyBankCardActivity activity;

    BankAccountCallback(MyBankCardActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(String json, MyAccountBean rsp) {
        if (!activity.isFinishing()) {
            Logger.debug("----------account json------------ " + json);
            if (checkSuccess(rsp)) {
                activity.account = rsp;
                // alreadySetPassword is read from the account object just stored, so both fields
                // change together on each successful reply.
                activity.alreadySetPassword = activity.account.data.fitPwd;
            }
        }
    }

}
