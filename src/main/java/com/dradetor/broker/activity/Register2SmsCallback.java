/*
 * Fills the SMS code field of the second registration step when the observer finds a verification
 * code. The resend countdown is cancelled, and the button gets its get-SMS label back and is
 * enabled again. A null code changes nothing.
 */
package com.dradetor.broker.activity;

import android.content.Context;
import android.os.Handler;

import com.dradetor.broker.R;
import com.dradetor.framework.sms.SmsCodeObserver;

class Register2SmsCallback extends SmsCodeObserver {
    final Register2Activity activity;

    Register2SmsCallback(Register2Activity activity, Context context, Handler handler) {
        super(context, handler);
        this.activity = activity;
    }

    @Override
    public void onVerifyCodeFound(String code) {
        if (code != null) {
            activity.resendTimer.cancel();
            activity.smsCode.setText(code);
            activity.smsVerifyButton.setText(activity.getResources().getString(R.string.get_sms));
            activity.smsVerifyButton.setEnabled(true);
        }
    }
}
