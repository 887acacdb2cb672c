package com.dradetor.framework.actions;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.view.ToastHelper;

class ContactInviteCallback extends BeanResponseHandler<BaseResponse> {

	ContactInviteCallback(Context context) {
		super(context, true);
	}

	@Override
	protected void handleResponse(String json, BaseResponse rsp) {
		if (checkSuccess(rsp)) {
			ToastHelper.makeText(context, AppResources.StringIds.invite_register_success, Toast.LENGTH_SHORT).show();
		}
	}
}
