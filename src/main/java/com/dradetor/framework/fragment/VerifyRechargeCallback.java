/*
 * Handles the captcha check reply for a recharge in VerifyCodeFragment. The listener gets
 * onCashResult(true, cash) on success and onCashResult(false, cash) on a rejected reply or an
 * error. AccountBalanceActivity.rechargeSucceeded picks the analytics event family:
 * SetUpPaymentPassword add-card events when it is set, Recharge add-card events otherwise. Every
 * event carries the entered captcha and fragment.remainingSeconds.
 */
package com.dradetor.framework.fragment;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.framework.R;
import com.dradetor.framework.activity.AccountBalanceActivity;
import com.dradetor.framework.analytics.ActionParams;
import com.dradetor.framework.analytics.MyAccountActions;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;

class VerifyRechargeCallback extends BeanResponseHandler<BaseResponse> {
    final VerifyCodeFragment fragment;
    final String captcha;

    VerifyRechargeCallback(VerifyCodeFragment fragment, Context context, boolean showLoading, String captcha) {
        super(context, showLoading);
        this.fragment = fragment;
        this.captcha = captcha;
    }

    @Override
    protected void onSuccess(String rawJson, BaseResponse bean) {
        // Replies are handled while the fragment is attached, even if hidden, and dropped once it
        // is detached.
        if (!fragment.isAdded()) {
            return;
        }

        if (checkSuccess(bean)) {
            Toast.makeText(context, R.string.fragment_rechargeSuccess_success, Toast.LENGTH_LONG).show();
            // On success the listener is told before the event is tracked; on failure it is told
            // after. Either way exactly one onCashResult call follows each handled reply.
            fragment.listener.onCashResult(true, fragment.cash);

            // All four tracking paths send the same payload with the keys "Captcha" and
            // "captcha_last_time"; only the event name changes.
            if (AccountBalanceActivity.rechargeSucceeded) {
                fragment.trackEvent(MyAccountActions.SetUpPaymentPasswordActions.SetUpAddCardActions.CAPTCHA_RIGHT_GOTO_MY_ACCOUNT, null,
                        ActionParams.buildJson("Captcha", captcha, "captcha_last_time", fragment.remainingSeconds));
            } else {
                fragment.trackEvent(MyAccountActions.RechargeActions.RechargeAddCardActions.CAPTCHA_RIGHT_GOTO_MY_ACCOUNT, null,
                        ActionParams.buildJson("Captcha", captcha, "captcha_last_time", fragment.remainingSeconds));
            }
        } else {

            if (AccountBalanceActivity.rechargeSucceeded) {
                fragment.trackEvent(MyAccountActions.SetUpPaymentPasswordActions.SetUpAddCardActions.CAPTCHA_WRONG, null,
                        ActionParams.buildJson("Captcha", captcha, "captcha_last_time", fragment.remainingSeconds));
            } else {
                fragment.trackEvent(MyAccountActions.RechargeActions.RechargeAddCardActions.CAPTCHA_WRONG, null,
                        ActionParams.buildJson("Captcha", captcha, "captcha_last_time", fragment.remainingSeconds));
            }

            fragment.listener.onCashResult(false, fragment.cash);
        }
    }

    @Override
    public void onError(String errorJson) {
        // A detached fragment skips both the base error handling and the false result.
        if (!fragment.isAdded()) {
            return;
        }
        super.onError(errorJson);
        fragment.listener.onCashResult(false, fragment.cash);
    }
}
