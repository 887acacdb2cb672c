/*
 * Reacts to the request that sends an SMS code for resetting the pay password. On success it shows
 * a toast and adds a ChangePassword-type VerifyCodeFragment to the fragment container. A failed
 * reply or a request error closes ResetPayPasswordActivity.
 */
package com.dradetor.framework.activity;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.fragment.VerifyCodeFragment;
import com.dradetor.framework.http.BeanResponseHandler;

class ResetPayPasswordCallback extends BeanResponseHandler<BaseResponse> {

    final ResetPayPasswordActivity activity;

    ResetPayPasswordCallback(ResetPayPasswordActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(String json, BaseResponse rsp) {
        if (checkSuccess(rsp)) {
            Toast.makeText(context, AppResources.StringIds.send_sms_verify_code_success, Toast.LENGTH_LONG).show();
            // The fragment is stored on the activity before it is added, so the activity holds the
            // same instance that is shown.
            activity.verifyCodeFragment =
                    VerifyCodeFragment.newInstance(VerifyCodeFragment.VerifyCodeType.ChangePassword);
            activity.getSupportFragmentManager().beginTransaction()
                    .add(AppResources.ViewIds.fragment_container, activity.verifyCodeFragment).commit();
        } else {
            activity.finish();
        }
    }

    @Override
    public void onError(String errorMsg) {
        activity.finish();
    }
}
