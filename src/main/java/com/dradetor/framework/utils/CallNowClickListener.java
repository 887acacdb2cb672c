/*
 * Click handler that logs its event when one is named, then dials the captured phone number via
 * DeviceUtils.dialPhone; all inputs are fixed at construction.
 */
package com.dradetor.framework.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dradetor.framework.FrameworkApp;

final class CallNowClickListener implements View.OnClickListener
						{
	final String eventName;
	final String extra;
	final Context context;
	final String phone;


	CallNowClickListener(String eventName, String extra,
						 Context context, String phone)
	{
		this.eventName = eventName;
		this.extra = extra;
		this.context = context;
		this.phone = phone;
	}

	@Override
	public void onClick(View v)
	{
		// A null or empty event name skips only the logging; dialing always happens.
		if(!TextUtils.isEmpty(eventName))
		{
			FrameworkApp.getInstance().messageDialogs.logEvent(eventName, null, extra);
		}

		DeviceUtils.dialPhone(context, phone);
	}

}
