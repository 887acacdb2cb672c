/*
 * Handles a captcha check reply for a cash operation in VerifyCodeFragment. On success it shows
 * the recharge-success toast and reports true with fragment.cash to the fragment's listener. A
 * rejected reply or an error reports false. The success event carries the remaining seconds, and
 * the failure event carries the entered captcha.
 */
package com.dradetor.framework.fragment;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.framework.R;
import com.dradetor.framework.analytics.ActionParams;
import com.dradetor.framework.analytics.MyAccountActions;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;

class VerifyCaptchaCallback extends BeanResponseHandler<BaseResponse> {
    final VerifyCodeFragment fragment;
    final String captcha;

    VerifyCaptchaCallback(VerifyCodeFragment fragment, Context context, boolean showLoading, String captcha) {
        super(context, showLoading);
        this.fragment = fragment;
        this.captcha = captcha;
    }

    @Override
    protected void onSuccess(String rawJson, BaseResponse bean) {
        // isAdded rather than isVisible, so replies are still handled while the fragment is
        // attached but hidden, and dropped only once it is detached.
        if (!fragment.isAdded()) {
            return;
        }

        if (checkSuccess(bean)) {
            Toast.makeText(context, R.string.fragment_rechargeSuccess_success, Toast.LENGTH_LONG).show();
            fragment.listener.onCashResult(true, fragment.cash);
            // Built from a one-pair Object array; the failure branch below passes the entered
            // captcha the same way.
            fragment.trackEvent(MyAccountActions.RechargeActions.RechargeInputPasswordActions.CAPTCHA_RIGHT_GOTO_MY_ACCOUNT, null,
                    ActionParams.buildJson(new Object[]{"captcha_last_time", fragment.remainingSeconds}));
        } else {
            fragment.listener.onCashResult(false, fragment.cash);
            fragment.trackEvent(MyAccountActions.RechargeActions.RechargeInputPasswordActions.CAPTCHA_WRONG, null,
                    ActionParams.buildJson(new Object[]{"Captcha", captcha}));
        }
    }

    @Override
    public void onError(String errorJson) {
        // The same attachment guard applies, so a detached fragment skips both the base error
        // handling and the false result.
        if (!fragment.isAdded()) {
            return;
        }
        super.onError(errorJson);
        fragment.listener.onCashResult(false, fragment.cash);
    }
}
