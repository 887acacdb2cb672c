/*
 * Handles the reply to an invite-register request from UserInfoDetailActivity. An accepted reply
 * only shows a short toast; the screen stays open and no state changes.
 */
package com.dradetor.broker.activity;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;

class InviteRegisterCallback extends BeanResponseHandler<BaseResponse> {
    final UserInfoDetailActivity activity;

    InviteRegisterCallback(UserInfoDetailActivity activity, Context context, boolean tip) {
        super(context, tip);
        this.activity = activity;
    }

    @Override
    public void handleResponse(String url, BaseResponse rsp) {
        if (checkSuccess(rsp)) {
            Toast.makeText(context, R.string.invite_register_success, Toast.LENGTH_SHORT).show();
        }
    }
}
