/*
 * Handles the reply to a pay-configuration request for RobOrderDialogFragment by copying taxRate,
 * paymentTerm and the whole response into the fragment. The fee display is refreshed through
 * updateReferenceFee after success, after a failed check and after a transport error.
 */
package com.dradetor.broker.fragment;

import android.content.Context;

import com.dradetor.broker.bean.AccountPayConfigRsp;
import com.dradetor.framework.http.BeanResponseHandler;

class AccountPayConfigCallback extends BeanResponseHandler<AccountPayConfigRsp> {
    final RobOrderDialogFragment fragment;

    AccountPayConfigCallback(RobOrderDialogFragment robOrderDialogFragment, Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = robOrderDialogFragment;
    }

    @Override
    protected void onSuccess(String url, AccountPayConfigRsp response) {
        // The fragment's fields change only when checkSuccess accepts the reply; otherwise
        // unitFee, unitCount and payConfig keep their earlier values.
        if (checkSuccess(response)) {
            fragment.unitFee = response.data.taxRate;
            fragment.unitCount = response.data.paymentTerm;
            fragment.payConfig = response;
        }
        fragment.updateReferenceFee();
    }

    @Override
    public void onError(String error) {
        fragment.updateReferenceFee();
    }
}
