/*
 * Hands the result of a card payment request back through InputBankCardInfoFragment's listener.
 * When checkSuccess accepts the reply, the fragment's own bindType, cardInfo and cash go to
 * bindBankCard together with the returned cashOrderId. There is no visibility check, and
 * super.onSuccess is not called.
 */
package com.dradetor.framework.fragment;

import android.content.Context;

import com.dradetor.framework.bean.CardPay1ResultBean;
import com.dradetor.framework.http.BeanResponseHandler;

class CardPayCallback extends BeanResponseHandler<CardPay1ResultBean> {
    final InputBankCardInfoFragment fragment;

    CardPayCallback(InputBankCardInfoFragment fragment, Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(String rawJson, CardPay1ResultBean bean) {
        if (!checkSuccess(bean)) {
            return;
        }

        fragment.listener.bindBankCard(fragment.bindType, fragment.cardInfo, fragment.cash, bean.data.cashOrderId);
    }
}
