/*
 * Callback receiving an entered withdrawal amount and a BankCardInfo.
 */
package com.dradetor.framework.callback;

import com.dradetor.framework.bean.BankCardInfo;

public interface WithdrawAmountListener {
    void onAmountEntered(double amount, BankCardInfo returenedCard);
}
