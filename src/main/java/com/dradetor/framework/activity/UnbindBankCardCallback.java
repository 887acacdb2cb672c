/*
 * Handles the reply to unbinding a bank card from MyBankCardActivity. While the activity is not
 * finishing, it sends a wrong or right analytics action depending on checkSuccess. On success it
 * also drops the card locally, resets the selection, reloads the cards, sets cardAdded and shows a
 * long toast.
 */
package com.dradetor.framework.activity;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.framework.AppResources;

import com.dradetor.framework.analytics.MyAccountActions;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.Logger;

class UnbindBankCardCallback extends BeanResponseHandler<BaseResponse> {

    final MyBankCardActivity activity;
    final String payPassword;
    final BankCardInfo cardInfo;

    UnbindBankCardCallback(MyBankCardActivity activity, Context context, boolean showLoading, String payPassword,
                           BankCardInfo cardInfo) {
        super(context, showLoading);
        this.activity = activity;
        this.payPassword = payPassword;
        this.cardInfo = cardInfo;
    }

    @Override
    protected void handleResponse(String json, BaseResponse rsp) {
        super.handleResponse(json, rsp);
        if (!activity.isFinishing()) {
            super.handleResponse(json, rsp);
            Logger.debug("bankList json = " + json);
            if (!checkSuccess(rsp)) {

                // A failed check sends the wrong-password action with empty extras and leaves the
                // card list unchanged.
                activity.sendMessage(MyAccountActions.MyCardActions.MyCardInputPasswordActions.WRONG_GOTO_MY_CARD, "",
                        "");
            } else {

                activity.sendMessage(MyAccountActions.MyCardActions.MyCardInputPasswordActions.RIGHT_GOTO_MY_CARD, "",
                        "");
                // The card is removed and the first entry selected before loadCards runs, so the
                // list changes at once and is later filled from the next bank-list reply.
                activity.cards.remove(cardInfo);
                activity.cardAdapter.setItems(activity.cards);
                activity.cardAdapter.setSelected(0);
                activity.loadCards();
                // The activity's cardAdded flag is set to true after an unbind as well.
                activity.cardAdded = true;
                Toast.makeText(activity, AppResources.StringIds.pay_unbind_success, Toast.LENGTH_LONG).show();
            }
        }
    }

}
