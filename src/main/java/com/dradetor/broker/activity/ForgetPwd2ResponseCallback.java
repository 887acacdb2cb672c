/*
 * Handles the last step of a password reset: on a successful response it toasts the server's
 * message, opens LoginActivity and finishes ForgetPwd2Activity.
 */
package com.dradetor.broker.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;

class ForgetPwd2ResponseCallback extends BeanResponseHandler<BaseResponse> {

    final ForgetPwd2Activity activity;

    ForgetPwd2ResponseCallback(ForgetPwd2Activity activity, Context context, boolean async) {
        super(context, async);
        this.activity = activity;
    }

    @Override
    public void handleResponse(String content, BaseResponse rsp) {
        if (checkSuccess(rsp)) {
            Toast.makeText(context, rsp.message, Toast.LENGTH_SHORT).show();
            // LoginActivity is started before finish so the reset screen leaves the back stack and
            // Back does not return to it.
            activity.startActivity(new Intent(context, LoginActivity.class));
            activity.finish();
        }
    }
}
