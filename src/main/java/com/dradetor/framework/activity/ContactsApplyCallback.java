/*
 * Handles the reply to the request sent from ContactsApplyActivity. Every outcome closes the
 * screen. Success shows a success toast and sets RESULT_OK before finishing. A failed check or a
 * transport error shows the failure toast and finishes without setting a result.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.view.ToastHelper;

class ContactsApplyCallback extends BeanResponseHandler<BaseResponse> {
    final ContactsApplyActivity activity;

    ContactsApplyCallback(ContactsApplyActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(String json, BaseResponse data) {
        // The base handling runs first, before the outcome is judged.
        super.handleResponse(json, data);
        if (checkSuccess(data)) {
            ToastHelper.makeText(context, AppResources.StringIds.contacts_apply_success, Toast.LENGTH_SHORT)
                    .show();
            // The result is set before finish so that the caller receives RESULT_OK.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            // Any reply that fails checkSuccess, including one judged failed by the base class,
            // ends here.
            ToastHelper.makeText(context, AppResources.StringIds.contacts_apply_failed, Toast.LENGTH_SHORT)
                    .show();
            activity.finish();
        }
    }

    @Override
    public void onError(String error) {
        // After the base error handling, this shows the same toast and finish as a failed reply,
        // so the screen never stays open after an error.
        super.onError(error);
        ToastHelper.makeText(context, AppResources.StringIds.contacts_apply_failed, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
