/*
 * Validates registration and SMS-code input with FormValidator and, when every check passes, sends
 * the request through BrokerApi; SignCallback or SmsCodeCallback then handles the reply and
 * notifies this service's listeners.
 */
package com.dradetor.broker.order;

import android.content.Context;

import com.dradetor.broker.api.BrokerApi;
import com.dradetor.framework.actions.Notifier;
import com.dradetor.framework.utils.FormValidator;

public class RegistrationService extends Notifier {
	private final int phoneLength = 11;
	private final int codeLength = 6;


	public RegistrationService(Context context) {
		super(context);
	}

	public void register(String phone, String password, String smsCode,
			String refNo) {
		// Checks run in the order phone, password, SMS code and stop at the first failure, so no
		// request is sent; refNo is passed on unchecked.
		if (!FormValidator.checkPhone(context, phone)) {
			return;
		}

		if (!FormValidator.checkPassword(context, password)) {
			return;
		}

		if (!FormValidator.checkSmsCode(context, smsCode)) {
			return;
		}

		BrokerApi.register(context, phone, password, smsCode, refNo,
				new SignCallback(this, context, true));
	}

	public void sendSmsCode(String phone, int smsType) {
		if (!FormValidator.checkPhone(context, phone)) {
			return;
		}

		BrokerApi.sendSmsCode(context, phone, smsType, new SmsCodeCallback(this,
				context, true, phone));
	}
}
