/*
 * Fills MyBankCardActivity's card list from a bank-list reply. It replaces the cached cards, hands
 * them to the adapter with the first card selected, sets click behaviour from isSelectMode, and
 * shows the add-card footer only when binding is allowed. The list view is made visible when
 * loading is hidden.
 */
package com.dradetor.framework.activity;

import android.content.Context;
import android.view.View;

import com.dradetor.framework.bean.BankCradList;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.Logger;

class BankListCallback extends BeanResponseHandler<BankCradList> {

    final MyBankCardActivity activity;

    BankListCallback(MyBankCardActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(String json, BankCradList rsp) {
        if (!activity.isFinishing()) {
            super.handleResponse(json, rsp);
            Logger.debug("bankList json = " + json);
            if (checkSuccess(rsp)) {
                // clear followed by addAll keeps the same cards list object that the adapter
                // receives, instead of appending to earlier results.
                activity.cards.clear();
                activity.cards.addAll(rsp.data.accountBanks);
                activity.cardAdapter.setItems(activity.cards);
                activity.cardAdapter.setSelected(0);
                if (activity.isSelectMode) {
                    activity.cardList.setOnItemClickListener(activity);
                } else {
                    activity.cardList.setClickable(false);
                }
                // Only a canBindCard value of exactly 1 shows the footer; any other value hides
                // it.
                if (rsp.data.canBindCard == 1) {
                    activity.addCardFooter.setVisibility(View.VISIBLE);
                } else {
                    activity.addCardFooter.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        Logger.debug("---------------Show ListView-------------");
        activity.cardList.setVisibility(View.VISIBLE);
    }

}
