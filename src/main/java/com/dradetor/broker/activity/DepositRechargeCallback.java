package com.dradetor.broker.activity;

import android.content.Context;

import com.dradetor.framework.bean.CardTransfer1ResultBean;
import com.dradetor.framework.http.BeanResponseHandler;

class DepositRechargeCallback extends BeanResponseHandler<CardTransfer1ResultBean> {

	final DepositRechargeActivity activity;

	DepositRechargeCallback(DepositRechargeActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	protected void handleResponse(String url, CardTransfer1ResultBean rsp) {
		if (checkSuccess(rsp) && rsp.data != null) {
			activity.startPayment(rsp.data.payOrderId, rsp.data.orderId);
		}
	}
}
