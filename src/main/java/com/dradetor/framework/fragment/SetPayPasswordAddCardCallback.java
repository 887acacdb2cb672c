package com.dradetor.framework.fragment;

import android.content.Context;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;

/**
 * After the new pay password is saved, hands it to the host; the host goes on with the card or
 * payment step it came from.
 */
class SetPayPasswordAddCardCallback extends BeanResponseHandler<BaseResponse> {
    final SetPayPasswordFragment fragment;
    final String password;

    SetPayPasswordAddCardCallback(SetPayPasswordFragment fragment, Context context, boolean showLoading, String password) {
        super(context, showLoading);
        this.fragment = fragment;
        this.password = password;
    }

    @Override
    protected void handleResponse(String json, BaseResponse rsp) {
        if (checkSuccess(rsp)) {
            // The card argument is null: only the password goes to the host. A failed reply does
            // nothing and leaves this screen as it is.
            fragment.passwordConfirmedListener.onBankCardBound(password, null);
        }
    }
}
