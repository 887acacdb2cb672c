/*
 * Handles the reply to submitting an exception report. Code 0 shows a success toast and closes the
 * screen; any other code shows the server's message and leaves the screen open.
 */
package com.dradetor.broker.activity;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.view.ToastHelper;

class ReportExceptionSubmitCallback extends BeanResponseHandler<BaseResponse> {
	final ReportExceptionActivity activity;

	ReportExceptionSubmitCallback(ReportExceptionActivity activity, Context context, boolean showLoading) {
		super(context, showLoading);
		this.activity = activity;
	}

	@Override
	protected void handleResponse(String url, BaseResponse rsp) {
		super.handleResponse(url, rsp);
		if (rsp.code == 0) {
			ToastHelper.makeText(context, "上报成功", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			ToastHelper.makeText(context, rsp.message, Toast.LENGTH_SHORT).show();
		}
	}
}
