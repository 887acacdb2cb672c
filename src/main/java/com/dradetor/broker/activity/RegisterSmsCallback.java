/*
 * Fills the registration SMS input when the observer finds a verification code. It cancels the
 * resend countdown and restores and enables the get-SMS button. A null code changes nothing.
 */
package com.dradetor.broker.activity;

import android.content.Context;
import android.os.Handler;

import com.dradetor.broker.R;
import com.dradetor.framework.sms.SmsCodeObserver;

class RegisterSmsCallback extends SmsCodeObserver {
	final RegisterActivity activity;

	RegisterSmsCallback(RegisterActivity activity, Context context, Handler handler) {
		super(context, handler);
		this.activity = activity;
	}

	@Override
	public void onVerifyCodeFound(String code) {

		if (code != null) {
			activity.resendTimer.cancel();
			activity.smsInput.setText(code);
			activity.smsVerifyButton.setText(activity.getResources().getString(R.string.get_sms));
			activity.smsVerifyButton.setEnabled(true);
		}
	}
}
