/*
 * Handles the server reply to a card-type lookup for a bank card the user entered in
 * AddBankCardFragment. The reply must arrive while the fragment is still visible, pass
 * checkSuccess and carry both a bank type and a bank name. The entered holder name and card number
 * are then combined with the returned bank fields into a BankCardInfo, which goes to the
 * fragment's bindListener. Finally one analytics event is reported, chosen from the activity that
 * started the fragment, MyBankCardActivity.nextPageClass and the static
 * AccountBalanceActivity.rechargeSucceeded flag.
 */
package com.dradetor.framework.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradetor.framework.R;
import com.dradetor.framework.activity.AccountBalanceActivity;
import com.dradetor.framework.activity.MyAccountActivity;
import com.dradetor.framework.activity.MyBankCardActivity;
import com.dradetor.framework.analytics.MyAccountActions;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.bean.CardTypeInfo;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.Logger;

class AddBankCardCallback extends BeanResponseHandler<CardTypeInfo> {
    /**
     * Its visibility guards the handler, and its bindListener and tracking methods receive the
     * result.
     */
    final AddBankCardFragment fragment;
    /**
     * The values the user typed, copied unchanged into the BankCardInfo; the reply only supplies
     * the bank fields.
     */
    final String name;
    final String cardNum;

    AddBankCardCallback(AddBankCardFragment fragment, Context context, boolean showLoading, String name, String cardNum) {
        super(context, showLoading);
        this.fragment = fragment;
        this.name = name;
        this.cardNum = cardNum;
    }

    @Override
    protected void onSuccess(String rawJson, CardTypeInfo bean) {
        super.onSuccess(rawJson, bean);
        // super.onSuccess has already run at this point, but a reply that arrives after the
        // fragment is hidden or gone neither calls the listener nor reports an event.
        if (!fragment.isVisible()) {
            return;
        }

        Logger.debug("-----------Card Type-------- " + rawJson);

        if (!checkSuccess(bean)) {
            return;
        }

        // If either field is empty the bank could not be identified, so a generic failure toast is
        // shown and no card is passed on; bankTypeCode is not checked and is copied as received.
        if (TextUtils.isEmpty(bean.data.card.bankType) || TextUtils.isEmpty(bean.data.card.bankName)) {
            Toast.makeText(context, R.string.service_unknow_fail, Toast.LENGTH_LONG).show();
            return;
        }

        // 成功获取到银行卡信息，进入下一步流程(是否绑定)
        final BankCardInfo cardInfo = new BankCardInfo();
        cardInfo.name = name;
        cardInfo.cardNum = cardNum;
        cardInfo.bankName = bean.data.card.bankName;
        cardInfo.bankType = bean.data.card.bankType;
        cardInfo.bankTypeCode = bean.data.card.bankTypeCode;

        // The listener is called before any tracking, so the event choice below never affects the
        // flow.
        fragment.bindListener.onBankCardSelected(cardInfo);
        // MyBankCardActivity as starter chooses by nextPageClass: MyAccountActivity,
        // InputPayPasswordFragment (split again by rechargeSucceeded), or anything else.
        // AccountBalanceActivity as starter chooses by rechargeSucceeded alone. Any other starter
        // reports nothing.
        if (fragment.isStartedFrom(MyBankCardActivity.class)) {
            if (com.dradetor.framework.activity.MyBankCardActivity.nextPageClass == MyAccountActivity.class) {
                fragment.trackEventName(MyAccountActions.MyCardActions.MyCardAddCardActions.GOTO_ADD_CARD_INFORMATION);
            }else if(MyBankCardActivity.nextPageClass == InputPayPasswordFragment.class){
                if(AccountBalanceActivity.rechargeSucceeded){
                    fragment.trackEventName("me.MyAccount.SetUpPaymentPassword.ConfirmPaymentPassword.Recharge.InputPaymentPassword.MyCard.AddCard.Goto_AddCardInformation");
                }else{
                    fragment.trackEventName(MyAccountActions.RechargeActions.RechargeInputPasswordActions.RechargeMyCardActions.RechargeMyCardAddCardActions.GOTO_ADD_CARD_INFORMATION);
                }
            } else {
                fragment.trackEventName(MyAccountActions.RechargeActions.RechargeAddCardActions.GOTO_ADD_CARD_INFORMATION);
            }
        }else if(fragment.isStartedFrom(AccountBalanceActivity.class)) {
            if(AccountBalanceActivity.rechargeSucceeded){
                fragment.trackEventName(MyAccountActions.SetUpPaymentPasswordActions.SetUpAddCardActions.GOTO_ADD_CARD_INFORMATION);
            }else{
                fragment.trackEventName(MyAccountActions.RechargeActions.RechargeAddCardActions.GOTO_ADD_CARD_INFORMATION);
            }
        }
    }

}
