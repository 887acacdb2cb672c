/*
 * When the SMS observer finds a verification code, stops the resend countdown, puts the code into
 * the input and restores the send button's get_sms label and enabled state. A null code changes
 * nothing.
 */
package com.dradetor.broker.fragment;

import android.content.Context;
import android.os.Handler;

import com.dradetor.broker.R;
import com.dradetor.framework.sms.SmsCodeObserver;

class SmsCountdownCallback extends SmsCodeObserver {

    final SmsCodeLoginFragment fragment;

    SmsCountdownCallback(SmsCodeLoginFragment smsCodeLoginFragment, Context context, Handler handler) {
        super(context, handler);
        this.fragment = smsCodeLoginFragment;
    }

    @Override
    public void onVerifyCodeFound(String verifyCode) {
        if (verifyCode != null) {
            // The countdown is cancelled before the button is reset, so no later tick rewrites the
            // restored label.
            fragment.countDownTimer.cancel();
            fragment.smsCodeInput.setText(verifyCode);
            fragment.sendSmsButton.setText(fragment.getResources().getString(R.string.get_sms));
            fragment.sendSmsButton.setEnabled(true);
        }
    }
}
