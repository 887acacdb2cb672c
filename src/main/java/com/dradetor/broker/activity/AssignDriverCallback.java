/*
 * Handles the reply to assigning a driver from CarDetailActivity. An accepted reply shows a long
 * toast, then finishes the activity with RESULT_OK and an Intent whose status extra holds the
 * Not_Pickup code for the calling screen to read.
 */
package com.dradetor.broker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.constant.OrderStatus;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.view.ToastHelper;

class AssignDriverCallback extends BeanResponseHandler<BaseResponse> {

	final CarDetailActivity activity;

	AssignDriverCallback(CarDetailActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	protected void handleResponse(String url, BaseResponse rsp) {
		if (checkSuccess(rsp)) {
			ToastHelper.makeText(context, R.string.assign_driver_success, Toast.LENGTH_LONG).show();
			Intent intent = new Intent();
			intent.putExtra("status", OrderStatus.Not_Pickup.getCode());
			activity.setResult(Activity.RESULT_OK, intent);
			// finish comes after setResult so that the result is delivered to the caller.
			activity.finish();
		}
	}
}
