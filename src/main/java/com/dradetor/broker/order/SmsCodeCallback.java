/*
 * Handles the reply to RegistrationService.sendSmsCode: a success shows a toast, records an
 * analytics event with the phone number and notifies the service's listeners.
 */
package com.dradetor.broker.order;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.broker.bean.SmsCodeRsp;
import com.dradetor.framework.http.BeanResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class SmsCodeCallback extends BeanResponseHandler<SmsCodeRsp> {
	final RegistrationService owner;
	final String phone;

	SmsCodeCallback(RegistrationService owner, Context context,
			boolean cancelable, String phone) {
		super(context, cancelable);
		this.owner = owner;
        this.phone = phone;
	}

	@Override
	public void handleResponse(String tag, SmsCodeRsp data) {
		// A null reply shows the failure toast and notifies no one.
		if (data == null) {
			Toast.makeText(context, R.string.sms_fail, Toast.LENGTH_SHORT)
					.show();
		} else if (checkSuccess(data)) {
            Toast.makeText(context, R.string.sms_success, Toast.LENGTH_LONG)
                    .show();
            HashMap<String, String> map = new HashMap<>();
            map.put("phone", phone);
            MobclickAgent.onEvent(context, "sms", map);
            // The single payload element is data.data.exists, or false when the reply carries no
            // data.
            owner.notifyListeners(currentUri().toString(),
                    new Object[]{data.data != null ? data.data.exists : false});
		}
	}

}
