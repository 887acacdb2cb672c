/*
 * Delivers the deposit detail reply to DepositDetailActivity, caching it in the detail field
 * before rendering the balance from it.
 */
package com.dradetor.broker.activity;

import android.content.Context;

import com.dradetor.broker.bean.DepositDetailRsp;
import com.dradetor.framework.http.BeanResponseHandler;

class DepositDetailCallback extends BeanResponseHandler<DepositDetailRsp> {
	final DepositDetailActivity activity;

	DepositDetailCallback(DepositDetailActivity activity, Context context, boolean tip) {
		super(context, tip);
		this.activity = activity;
	}

	@Override
	protected void handleResponse(String url, DepositDetailRsp rsp) {
		// Replies that arrive while the activity is finishing are dropped, so no views of a
		// closing screen are updated.
		if (activity.isFinishing()) {
			return;
		}
		if (checkSuccess(rsp)) {
			activity.detail = rsp;
			activity.showBalance(activity.detail);
		}
	}
}
