/*
 * Handles the reply to adding an offline car in AddCarActivity. If checkSuccess accepts it, a
 * short toast appears and the activity finishes with RESULT_OK and no data Intent. A rejected
 * reply leaves the screen open.
 */
package com.dradetor.broker.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.view.ToastHelper;

class AddOfflineCarCallback extends BeanResponseHandler<BaseResponse> {

	final AddCarActivity activity;

	AddOfflineCarCallback(AddCarActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	protected void handleResponse(String url, BaseResponse rsp) {
		if (checkSuccess(rsp)) {
			ToastHelper.makeText(context, R.string.tip_add_offline_car_success, Toast.LENGTH_SHORT).show();
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
