/*
 * Handles the server reply to a profile field save. On success it hands the edited property's new
 * value back to the calling screen and closes the edit screen.
 */
package com.dradetor.broker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;

class ModifyProfileSaveCallback extends BeanResponseHandler<BaseResponse> {
	final ModifyProfileActivity activity;

	ModifyProfileSaveCallback(ModifyProfileActivity activity, Context context, boolean showLoading) {
		super(context, showLoading);
		this.activity = activity;
	}

	@Override
	public void handleResponse(String tag, BaseResponse rsp) {
		// A null reply is still passed to checkSuccess, so the base handler's failure path runs
		// for it too.
		if (rsp == null) {
			checkSuccess(null);
		} else {
			if (checkSuccess(rsp)) {
				Intent resultIntent = new Intent();
				// Only Name, CompanyName and QQ put a property_value extra; any other property
				// still returns RESULT_OK, but with an empty intent.
				if (activity.property == ModifyProfileActivity.ProfileProperty.Name) {
					resultIntent.putExtra("property_value", activity.nameValue);
				} else if (activity.property == ModifyProfileActivity.ProfileProperty.CompanyName) {
					resultIntent.putExtra("property_value", activity.companyName);
				} else if (activity.property == ModifyProfileActivity.ProfileProperty.QQ) {
					resultIntent.putExtra("property_value", activity.qqValue);
				}
				activity.setResult(Activity.RESULT_OK, resultIntent);
				activity.finish();
			}
		}
	}
}
