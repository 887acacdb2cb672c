package com.dradetor.framework.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;

/**
 * Hands the server's message to the dialog's listener after the receipt is signed; a wrong code
 * only shows the error and keeps the dialog open.
 */
class SignReceiptCallback extends BeanResponseHandler<BaseResponse> {
    final SendVerifyCodeDialogFragment fragment;

    SignReceiptCallback(SendVerifyCodeDialogFragment fragment, Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = fragment;
    }

    @Override
    protected void handleResponse(String json, BaseResponse rsp) {
        if (checkSuccess(rsp)) {
            // A blank server message is replaced by the fixed success text, so the listener never
            // gets an empty string.
            fragment.onSigned(TextUtils.isEmpty(rsp.message) ? "签收成功" : rsp.message);
        }
    }
}
