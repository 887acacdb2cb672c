/*
 * Handles the reply to deleting a contact in UserInfoDetailActivity. The base handler runs first.
 * Then, on an accepted reply, the activity is marked as changed, a toast is shown and the user
 * info is reloaded for the same requestId.
 */
package com.dradetor.broker.activity;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;

class DeleteContactCallback extends BeanResponseHandler<BaseResponse> {
	final UserInfoDetailActivity activity;

	DeleteContactCallback(UserInfoDetailActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	protected void handleResponse(String url, BaseResponse rsp) {
		super.handleResponse(url, rsp);
		if (checkSuccess(rsp)) {
			activity.contactChanged = true;
			Toast.makeText(activity, R.string.delete_contacts_success, Toast.LENGTH_SHORT).show();
			activity.loadUserInfo(activity.requestId);
		}
	}
}
