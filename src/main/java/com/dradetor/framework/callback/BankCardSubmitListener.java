/*
 * Callback receiving a submitted card number with its BankCardInfo.
 */
package com.dradetor.framework.callback;

import com.dradetor.framework.bean.BankCardInfo;

public interface BankCardSubmitListener {
    void onCardSubmitted(String cardNumber, BankCardInfo bankInfo);
}
