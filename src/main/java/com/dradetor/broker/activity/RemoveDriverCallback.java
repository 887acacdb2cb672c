/*
 * Handles the reply to removing a driver, sent from CarDetailRemoveDriverDialog. On an accepted
 * reply it shows a toast and finishes the dialog's activity, reached through the parent's activity
 * field, with RESULT_OK and no data.
 */
package com.dradetor.broker.activity;

import android.app.Activity;
import android.content.Context;

import com.dradetor.broker.R;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.view.ToastHelper;

class RemoveDriverCallback extends BeanResponseHandler<BaseResponse> {
    final CarDetailRemoveDriverDialog parent;

    RemoveDriverCallback(CarDetailRemoveDriverDialog parent, Context context, boolean showProgress) {
        super(context, showProgress);
        this.parent = parent;
    }

    @Override
    protected void handleResponse(String url, BaseResponse rsp) {
        if (checkSuccess(rsp)) {
            ToastHelper.makeText(context, R.string.del_driver_success, 1).show();
            parent.activity.setResult(Activity.RESULT_OK);
            parent.activity.finish();
        }
    }
}
