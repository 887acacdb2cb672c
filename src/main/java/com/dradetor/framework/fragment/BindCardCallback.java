/*
 * Handles the reply to submitting bank card details from InputBankCardInfoFragment. After the
 * visibility and checkSuccess guards it branches on fragment.bindType. For OnlyBind it requires
 * data.bank, reports an analytics event, shows a success toast and returns the bank to
 * BindBankCardActivity. For any other type it passes the bank, fragment.cash and payOrderId to the
 * fragment's listener and logs the matching event. Most event choices depend on the static
 * AccountBalanceActivity.rechargeSucceeded flag.
 */
package com.dradetor.framework.fragment;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.framework.R;
import com.dradetor.framework.activity.AccountBalanceActivity;
import com.dradetor.framework.activity.BindBankCardActivity;
import com.dradetor.framework.activity.MyAccountActivity;
import com.dradetor.framework.activity.MyBankCardActivity;
import com.dradetor.framework.analytics.ActionParams;
import com.dradetor.framework.analytics.MyAccountActions;
import com.dradetor.framework.bean.BindCardResult;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.Logger;

class BindCardCallback extends BeanResponseHandler<BindCardResult> {
    final InputBankCardInfoFragment fragment;
    final String name;
    final String cardNum;

    BindCardCallback(InputBankCardInfoFragment fragment, Context context, boolean showLoading, String name, String cardNum) {
        super(context, showLoading);
        this.fragment = fragment;
        this.name = name;
        this.cardNum = cardNum;
    }

    @Override
    protected void onSuccess(String rawJson, BindCardResult result) {
        super.onSuccess(rawJson, result);
        // This runs before the visibility check, so every reply body is logged, including replies
        // that are then dropped.
        Logger.debug("--------- input info json--------- " + rawJson);
        if (!fragment.isVisible()) {
            return;
        }
        if (!checkSuccess(result)) {
            return;
        }

        if (fragment.bindType == VerifyCodeFragment.VerifyCodeType.OnlyBind) {
            // OnlyBind needs the bank object because it is handed back to the activity below. If
            // it is missing, the bind-failure toast is shown and nothing else happens.
            if (result.data == null || result.data.bank == null) {
                Toast.makeText(fragment.context, R.string.pay_bind_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            // One payload, built from the name and card number given to this callback, is shared
            // by all five OnlyBind events.
            String json = ActionParams.buildJson("idcard", name, "phoneNumber", cardNum);
            // From MyBankCardActivity the event is chosen first by nextPageClass and then by
            // rechargeSucceeded. From any other starter it is chosen by rechargeSucceeded alone.
            if (fragment.isStartedFrom(MyBankCardActivity.class)) {
                if (com.dradetor.framework.activity.MyBankCardActivity.nextPageClass == MyAccountActivity.class) {
                    fragment.trackEvent(MyAccountActions.MyCardActions.MyCardAddCardActions.ADD_CARD_INFORMATION_GOTO_MY_CARD, "", json);
                }else if (AccountBalanceActivity.rechargeSucceeded) {
                    fragment.trackEvent("me.MyAccount.SetUpPaymentPassword.ConfirmPaymentPassword.Recharge.InputPaymentPassword.MyCard.AddCard.AddCardInformation.Right.Goto_BankList", null, json);
                }else{
                    fragment.trackEvent(MyAccountActions.RechargeActions.RechargeInputPasswordActions.RechargeMyCardActions.RechargeMyCardAddCardActions.RIGHT_GOTO_MY_CARD, null, json);
                }
            } else if (AccountBalanceActivity.rechargeSucceeded) {
                fragment.trackEvent(MyAccountActions.SetUpPaymentPasswordActions.SetUpAddCardActions.CAPTCHA_GOTO_INPUT_CAPTCHA, "", json);
            } else {
                fragment.trackEvent("me.MyAccount.SetUpPaymentPassword.ConfirmPaymentPassword.Recharge.InputPaymentPassword.Right.Goto_InputCaptcha", "", json);
            }
            // The toast comes before the handoff. The cast on the next line requires the fragment
            // to be hosted by a BindBankCardActivity; any other host throws ClassCastException.
            Toast.makeText(context, R.string.pay_bind_success, Toast.LENGTH_LONG).show();
            ((BindBankCardActivity) fragment.getActivity()).returnBankCardInfo(result.data.bank);
        } else {
            // Unlike the OnlyBind branch, this one requires only data; bank and payOrderId are
            // passed on as received.
            if (result.data == null) {
                Toast.makeText(fragment.context, R.string.pay_bind_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            fragment.listener.bindBankCard(fragment.bindType, result.data.bank, fragment.cash, result.data.payOrderId);
            if(AccountBalanceActivity.rechargeSucceeded) {
                fragment.trackEventName(MyAccountActions.SetUpPaymentPasswordActions.SetUpAddCardActions.CAPTCHA_GOTO_INPUT_CAPTCHA);
            }else {
                fragment.trackEventName(MyAccountActions.RechargeActions.RechargeAddCardActions.GOTO_INPUT_CAPTCHA);
            }
        }
    }
}
