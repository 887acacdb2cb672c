/*
 * Handles the reply to reassigning a driver on CarDetailActivity. An accepted reply shows a toast,
 * returns an Intent whose status extra is the Not_Pickup code, and finishes the activity.
 */
package com.dradetor.broker.activity;

import android.content.Context;
import android.content.Intent;

import com.dradetor.broker.R;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.constant.OrderStatus;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.view.ToastHelper;

class ReassignDriverCallback extends BeanResponseHandler<BaseResponse> {
    final CarDetailActivity activity;

    ReassignDriverCallback(CarDetailActivity activity, Context context, boolean showProgress) {
        super(context, showProgress);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(String url, BaseResponse rsp) {
        if (checkSuccess(rsp)) {
            ToastHelper.makeText(context, R.string.reassign_driver_success, 1).show();
            Intent intent = new Intent();
            intent.putExtra("status", OrderStatus.Not_Pickup.getCode());
            // -1 is the value of Activity.RESULT_OK, so callers see the same result code as for
            // the other driver replies.
            activity.setResult(-1, intent);
            activity.finish();
        }
    }
}
