/*
 * Callback receiving WithDrawleSuccessBean data after a successful withdrawal.
 */
package com.dradetor.framework.callback;

import com.dradetor.framework.bean.WithDrawleSuccessBean;

public interface WithdrawSuccessListener {
    public void onWithdrawSucceeded(WithDrawleSuccessBean data);
}
