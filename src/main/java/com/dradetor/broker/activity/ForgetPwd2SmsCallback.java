/*
 * Fills a received SMS code into ForgetPwd2Activity when the SmsCodeObserver base reports one,
 * stopping the resend countdown and restoring the send button.
 */
package com.dradetor.broker.activity;

import android.content.Context;
import android.os.Handler;

import com.dradetor.broker.R;
import com.dradetor.framework.sms.SmsCodeObserver;

class ForgetPwd2SmsCallback extends SmsCodeObserver {

    final ForgetPwd2Activity activity;

    ForgetPwd2SmsCallback(ForgetPwd2Activity activity, Context context, Handler handler) {
        super(context, handler);
        this.activity = activity;
    }

    @Override
    public void onVerifyCodeFound(String code) {
        // A null code is ignored, so the countdown keeps running.
        if (code != null) {
            // Cancelling first means no further onTick or onFinish callbacks run after the button
            // is restored.
            activity.countDownTimer.cancel();
            activity.smsInput.setText(code);
            activity.sendSmsButton.setText(activity.getResources().getString(R.string.get_sms));
            activity.sendSmsButton.setEnabled(true);
        }
    }
}
