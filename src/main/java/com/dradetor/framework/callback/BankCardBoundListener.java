/*
 * Callback receiving a card number and its BankCardInfo once bound.
 */
package com.dradetor.framework.callback;

import com.dradetor.framework.bean.BankCardInfo;

/**
 * 银行卡绑定监听器
 */
public interface BankCardBoundListener {
    void onBankCardBound(String cardNum, BankCardInfo info);
}
