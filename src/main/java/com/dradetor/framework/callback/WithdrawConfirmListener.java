/*
 * Callback receiving a key, card, remark and amount on withdrawal confirmation.
 */
package com.dradetor.framework.callback;

import com.dradetor.framework.bean.BankCardInfo;

public interface WithdrawConfirmListener {
    void onWithdrawConfirmed(String key, BankCardInfo bankCard, String remark, double amount);
}
