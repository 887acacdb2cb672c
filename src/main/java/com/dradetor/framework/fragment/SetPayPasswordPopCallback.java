package com.dradetor.framework.fragment;

import android.content.Context;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;

/**
 * Reply to setting a new pay password with the SMS code (forgot password). Success goes to the
 * host; a failure pops the confirm step so the password can be entered again.
 */
class SetPayPasswordPopCallback extends BeanResponseHandler<BaseResponse> {
    final SetPayPasswordFragment fragment;
    final String password;

    SetPayPasswordPopCallback(SetPayPasswordFragment fragment, Context context, boolean showLoading, String password) {
        super(context, showLoading);
        this.fragment = fragment;
        this.password = password;
    }

    @Override
    protected void handleResponse(String json, BaseResponse rsp) {
        if (checkSuccess(rsp)) {
            fragment.passwordConfirmedListener.onBankCardBound(password, null);
        } else if (fragment.isAdded()) {
            // Pops one back-stack entry. The isAdded check keeps getFragmentManager from being
            // used after the fragment has been detached.
            fragment.getFragmentManager().popBackStack();
        }
    }
}
