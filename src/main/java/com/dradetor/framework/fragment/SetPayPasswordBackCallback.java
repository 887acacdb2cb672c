package com.dradetor.framework.fragment;

import android.content.Context;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;

/**
 * Reply to changing the pay password with the old one. Success goes to the host; a failure goes
 * back through the host so the old password can be entered again.
 */
class SetPayPasswordBackCallback extends BeanResponseHandler<BaseResponse> {
    final SetPayPasswordFragment fragment;
    final String password;

    SetPayPasswordBackCallback(SetPayPasswordFragment fragment, Context context, boolean showLoading, String password) {
        super(context, showLoading);
        this.fragment = fragment;
        this.password = password;
    }

    @Override
    protected void handleResponse(String json, BaseResponse rsp) {
        if (checkSuccess(rsp)) {
            // The card argument is null: only the new password goes to the host.
            fragment.passwordConfirmedListener.onBankCardBound(password, null);
        } else if (fragment.isAdded()) {
            fragment.backHandledInterface.navigateBack();
        }
    }
}
