/*
 * Receives the bank card list for the payment chooser and decides whether the extra payment-type
 * row stays visible. With at most one card, the row with id ll_more_pay_type is hidden. With more
 * cards, the list is stored in the activity's bankCards field instead.
 */
package com.dradetor.framework.activity;

import android.content.Context;
import android.view.View;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.bean.BankCradList;
import com.dradetor.framework.http.BeanResponseHandler;

class BankCardListCallback extends BeanResponseHandler<BankCradList> {
    final ChoosePaymentActivity activity;

    BankCardListCallback(ChoosePaymentActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(String json, BankCradList data) {
        if (checkSuccess(data)) {
            // A reply without data or without an accountBanks list changes nothing, so the row
            // keeps its current visibility.
            if (null != data.data && null != data.data.accountBanks) {
                // Example: zero or one card hides the row and leaves bankCards untouched, while
                // three cards keep the row and store all three.
                if (data.data.accountBanks.size() <= 1) {
                    activity.findViewById(AppResources.ViewIds.ll_more_pay_type).setVisibility(View.GONE);
                } else {
                    activity.bankCards = data.data.accountBanks;
                }
            }
        }
    }


}
