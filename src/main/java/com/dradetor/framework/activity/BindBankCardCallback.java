/*
 * Handles the server reply to binding a bank card on BindBankCardActivity. On a success reply with
 * data, it sends one analytics event, shows a success toast, and fills the card object with the
 * server's bind id and the entered password. It then returns the card to the activity. The event
 * is chosen by where the screen was opened from and by two static fields. A success reply without
 * data only shows the bind-failure toast.
 */
package com.dradetor.framework.activity;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.analytics.ActionParams;
import com.dradetor.framework.analytics.MyAccountActions;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.bean.BindCardResult;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.Logger;

class BindBankCardCallback extends BeanResponseHandler<BindCardResult> {
    final BindBankCardActivity activity;
    final BankCardInfo bankCard;
    /**
     * Kept so it can be copied into the card after a successful bind.
     */
    final String password;


    BindBankCardCallback(BindBankCardActivity activity, Context context, boolean showLoading, BankCardInfo bankCard, String password) {
        super(context, showLoading);
        this.activity = activity;
        this.bankCard = bankCard;
        this.password = password;
    }

    @Override
    protected void handleResponse(String json, BindCardResult data) {
        // The base handler runs before the finishing check, so its work happens even for a closing
        // screen.
        super.handleResponse(json, data);
        Logger.debug("--------- input info json--------- " + json);
        // Once the activity is finishing, no event, toast or result is produced.
        if (activity.isFinishing()) {
            return;
        }
        if (checkSuccess(data)) {
            if (data.data == null) {
                Toast.makeText(context, AppResources.StringIds.pay_bind_fail, Toast.LENGTH_SHORT).show();
            } else {
                // Event parameters are the card's idCard and bankMobile values, built into a JSON
                // string.
                String eventJson = ActionParams.buildJson(
                        "idcard", bankCard.idCard,
                        "phoneNumber", bankCard.bankMobile);
                // When opened from MyBankCardActivity, the static nextPageClass is checked first,
                // then the static AccountBalanceActivity.rechargeSucceeded flag. Example: if
                // nextPageClass is MyAccountActivity, the first event is sent whatever the flag
                // holds. From anywhere else, only the flag decides between two events.
                if (activity.isStartedFrom(MyBankCardActivity.class)) {
                    if (MyBankCardActivity.nextPageClass == MyAccountActivity.class) {
                        activity.sendMessage(MyAccountActions.MyCardActions.MyCardAddCardActions.ADD_CARD_INFORMATION_GOTO_MY_CARD, "", eventJson);
                    } else if (AccountBalanceActivity.rechargeSucceeded) {
                        // This event name is passed as a literal string with a null second
                        // argument. The sibling branches use constants and an empty string
                        // instead.
                        activity.sendMessage("me.MyAccount.SetUpPaymentPassword.ConfirmPaymentPassword.Recharge.InputPaymentPassword.MyCard.AddCard.AddCardInformation.Right.Goto_BankList",
                                null, eventJson);
                    } else {
                        activity.sendMessage(MyAccountActions.RechargeActions.RechargeInputPasswordActions.RechargeMyCardActions.RechargeMyCardAddCardActions.RIGHT_GOTO_MY_CARD, null, eventJson);
                    }
                } else {
                    if (AccountBalanceActivity.rechargeSucceeded) {
                        activity.sendMessage(MyAccountActions.SetUpPaymentPasswordActions.SetUpAddCardActions.CAPTCHA_GOTO_INPUT_CAPTCHA, "", eventJson);
                    } else {
                        // Literal event name again, sent when rechargeSucceeded is false.
                        activity.sendMessage("me.MyAccount.SetUpPaymentPassword.ConfirmPaymentPassword.Recharge.InputPaymentPassword.Right.Goto_InputCaptcha",
                                "", eventJson);
                    }
                }
                Toast.makeText(context, AppResources.StringIds.pay_bind_success, Toast.LENGTH_LONG).show();
                // The same card instance passed into the constructor is changed in place before
                // being returned, so the caller receives the bind id and password on it.
                bankCard.id = data.data.bindBankId;
                bankCard.password = password;
                activity.returnBankCardInfo(bankCard);
            }

        }

    }
}
