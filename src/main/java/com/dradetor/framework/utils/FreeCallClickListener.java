/*
 * Click handler that asks the server to set up a call to the captured phone number through the
 * contact/call/doublecall endpoint instead of dialing locally. It posts the number as
 * receiverPhone and hands the response to FreeCallResponseCallback.
 */
package com.dradetor.framework.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dradetor.framework.FrameworkApp;
import com.dradetor.framework.http.ApiUrls;
import com.dradetor.framework.http.HttpClient;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.framework.view.CustomDialog;

final class FreeCallClickListener implements View.OnClickListener
						  {
	final String eventName;
	final String extra;
	final String phone;
	final Context context;
	final CustomDialog dialog;


	FreeCallClickListener(String eventName, String extra,
						  String phone, Context context, CustomDialog dialog)
	{
		this.eventName = eventName;
		this.extra = extra;
		this.phone = phone;
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		// eventName only decides whether to log; the logged name is always the fixed free-call
		// event, with extra attached.
		if(!TextUtils.isEmpty(eventName))
		{
			FrameworkApp.getInstance().messageDialogs.logEvent("contacts_list.phone_click.free_call",
					null, extra);
		}
		RequestParams params = new RequestParams();
		params.put("receiverPhone", phone);
		// FreeCallResponseCallback receives this listener itself along with the context.
		HttpClient.postParams(
				context, ApiUrls.buildApiUrl("contact/call/doublecall"), params,
				new FreeCallResponseCallback(this, context, true));
	}

}
