/*
 * Handles the withdrawal submission reply for WithdrawelsBalanceInputAmonutFragment. When the
 * fragment is still visible and checkSuccess accepts the reply, bean.data.withdraw goes to the
 * fragment's withdrawSuccessListener. Otherwise nothing happens, and super.onSuccess is not
 * called.
 */
package com.dradetor.framework.fragment;

import android.content.Context;

import com.dradetor.framework.bean.WithDrawelResultBean;
import com.dradetor.framework.http.BeanResponseHandler;

class WithdrawCallback extends BeanResponseHandler<WithDrawelResultBean> {
    final WithdrawelsBalanceInputAmonutFragment fragment;

    WithdrawCallback(WithdrawelsBalanceInputAmonutFragment fragment, Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(String rawJson, WithDrawelResultBean bean) {
        if (!fragment.isVisible()) {
            return;
        }

        if (checkSuccess(bean)) {
            fragment.withdrawSuccessListener.onWithdrawSucceeded(bean.data.withdraw);
        }
    }
}
