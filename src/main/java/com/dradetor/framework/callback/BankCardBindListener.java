/*
 * Callbacks a host implements so card screens can open add-card, bind a card with a verify-code
 * type, balance and number, and report selection or removal.
 */
package com.dradetor.framework.callback;

import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.fragment.VerifyCodeFragment;

public interface BankCardBindListener {
    void showAddBankCardFragment(VerifyCodeFragment.VerifyCodeType handler);

    void bindBankCard(VerifyCodeFragment.VerifyCodeType handler, BankCardInfo card, double balance, String bankCardNum);

    void onBankCardSelected(BankCardInfo card);

    void onBankCardRemoved(BankCardInfo card);
}
