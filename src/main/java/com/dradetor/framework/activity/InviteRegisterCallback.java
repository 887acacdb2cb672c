/*
 * Shows a short success toast when an invite-to-register request succeeds; a failed reply adds
 * nothing here. Unlike several sibling callbacks, handleResponse is public and does not call the
 * base implementation.
 */
package com.dradetor.framework.activity;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;

class InviteRegisterCallback extends BeanResponseHandler<BaseResponse> {

    final UserInfoDetailActivity activity;

    InviteRegisterCallback(UserInfoDetailActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    public void handleResponse(String json, BaseResponse rsp) {
        if (checkSuccess(rsp)) {
            Toast.makeText(context, AppResources.StringIds.invite_register_success, Toast.LENGTH_SHORT).show();
        }
    }

}
