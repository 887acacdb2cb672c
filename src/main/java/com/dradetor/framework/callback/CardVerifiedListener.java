/*
 * Callback receiving a verified card number with its BankCardInfo.
 */
package com.dradetor.framework.callback;

import com.dradetor.framework.bean.BankCardInfo;

public interface CardVerifiedListener {
    void onCardVerified(String bankCard, BankCardInfo bankInfo);
}
