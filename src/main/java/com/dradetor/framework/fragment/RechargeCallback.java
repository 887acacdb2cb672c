/*
 * Handles the reply to creating a recharge order from RechargeFragment. If checkSuccess accepts it
 * and data is present, it opens ChoosePaymentActivity for the fragment. It passes the returned
 * payOrderId and orderId, the recharge button text, the fragment's amount and its
 * allowBalanceRecharge and isShowAddBank flags. REQUEST_RECHARGE_PAY is the request code the
 * fragment uses to recognize that activity's result.
 */
package com.dradetor.framework.fragment;

import android.content.Context;

import com.dradetor.framework.R;
import com.dradetor.framework.activity.ChoosePaymentActivity;
import com.dradetor.framework.bean.CardTransfer1ResultBean;
import com.dradetor.framework.http.BeanResponseHandler;

class RechargeCallback extends BeanResponseHandler<CardTransfer1ResultBean> {
    final RechargeFragment fragment;

    RechargeCallback(RechargeFragment fragment, Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(String rawJson, CardTransfer1ResultBean resultBean) {
        if (!checkSuccess(resultBean)) {
            return;
        }

        // An accepted reply with null data does nothing, with no toast or navigation.
        if (resultBean.data != null) {
            ChoosePaymentActivity.startWithOrderAddBank(fragment, resultBean.data.payOrderId, resultBean.data.orderId,
                    fragment.getString(R.string.fragment_myAccount_recharge_btn_text),
                    fragment.getAmount(), fragment.allowBalanceRecharge, fragment.isShowAddBank,
                    RechargeFragment.REQUEST_RECHARGE_PAY);
        }
    }
}
