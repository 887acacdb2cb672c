/*
 * Handles the verification-code reply that completes a card binding in VerifyCodeFragment. A reply
 * that passes checkSuccess finishes BindBankCardActivity with success, and a rejected reply leaves
 * the screen as it is. On either path an analytics event is reported only while
 * AccountBalanceActivity.rechargeSucceeded is set.
 */
package com.dradetor.framework.fragment;

import android.content.Context;

import com.dradetor.framework.activity.AccountBalanceActivity;
import com.dradetor.framework.activity.BindBankCardActivity;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.Logger;

class VerifyBindCallback extends BeanResponseHandler<BaseResponse> {
    final VerifyCodeFragment fragment;

    VerifyBindCallback(VerifyCodeFragment fragment, Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(String rawJson, BaseResponse bean) {
        super.onSuccess(rawJson, bean);
        // Logged before the visibility check, so replies that are later dropped are still logged.
        Logger.debug("------------ only bind sms code = " + rawJson);

        if (!fragment.isVisible()) {
            return;
        }

        // The cast requires the fragment's host to be a BindBankCardActivity. finishWithSuccess
        // runs before the success event is tracked.
        if (checkSuccess(bean)) {
            ((BindBankCardActivity) fragment.getActivity()).finishWithSuccess();
            if(AccountBalanceActivity.rechargeSucceeded){
                fragment.trackEventName("me.MyAccount.SetUpPaymentPassword.ConfirmPaymentPassword.Recharge.InputPaymentPassword.InputCaptcha.Right.Goto_MyAccount");
            }
        } else {
            if(AccountBalanceActivity.rechargeSucceeded) {
                fragment.trackEventName("me.MyAccount.SetUpPaymentPassword.ConfirmPaymentPassword.Recharge.InputPaymentPassword.InputCaptcha.WrongCaptcha");
            }
        }
    }
}
