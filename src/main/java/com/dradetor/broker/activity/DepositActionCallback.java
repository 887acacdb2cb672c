/*
 * After a deposit action on DepositDetailActivity succeeds, this shows the server's message if
 * there is one and asks the activity to reload the balance, so the screen reflects the change.
 */
package com.dradetor.broker.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;

class DepositActionCallback extends BeanResponseHandler<BaseResponse> {

	final DepositDetailActivity activity;

	DepositActionCallback(DepositDetailActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	protected void handleResponse(String url, BaseResponse rsp) {
		if (checkSuccess(rsp)) {
			// Null or empty messages are skipped rather than shown as a blank toast.
			if (!TextUtils.isEmpty(rsp.message)) {
				Toast.makeText(context, rsp.message, Toast.LENGTH_SHORT).show();
			}
			this.activity.loadDepositBalance();
		}
	}
}
