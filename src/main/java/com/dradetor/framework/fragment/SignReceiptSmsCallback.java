package com.dradetor.framework.fragment;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;

/**
 * Starts the resend countdown once the owner's sign-receipt SMS has been sent.
 */
class SignReceiptSmsCallback extends BeanResponseHandler<BaseResponse> {
    final SendVerifyCodeDialogFragment fragment;

    SignReceiptSmsCallback(SendVerifyCodeDialogFragment fragment, Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = fragment;
    }

    @Override
    protected void handleResponse(String json, BaseResponse rsp) {
        // No toast or countdown once the dialog has gone. A failed send starts no countdown, so
        // the code can be requested again at once.
        if (checkSuccess(rsp) && fragment.isAdded()) {
            Toast.makeText(context, AppResources.StringIds.send_sms_verify_code_success, Toast.LENGTH_SHORT).show();
            fragment.startCountdown();
        }
    }
}
