package com.dradetor.framework.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.bean.CardPay1ResultBean;
import com.dradetor.framework.http.BeanResponseHandler;

/**
 * Reply to asking again for the SMS code of a saved-card payment: the server opens a new cash
 * order, which the code is then paid against.
 */
class VerifyCodeCallback extends BeanResponseHandler<CardPay1ResultBean> {
    final VerifyCodeFragment fragment;

    VerifyCodeCallback(VerifyCodeFragment fragment, Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = fragment;
    }

    @Override
    protected void handleResponse(String json, CardPay1ResultBean rsp) {
        // Without data nothing is shown, even when the reply reports success.
        if (checkSuccess(rsp) && rsp.data != null) {
            Toast.makeText(context, AppResources.StringIds.send_sms_verify_code_success, Toast.LENGTH_LONG).show();
            // A reply without cashOrderId keeps the earlier cash order, so the code is still paid
            // against that one.
            if (!TextUtils.isEmpty(rsp.data.cashOrderId)) {
                fragment.cashOrderId = rsp.data.cashOrderId;
            }
        }
    }
}
