/*
 * Fills the settlement detail screen from an order-settlement reply. The order id, the update time
 * formatted as a Chinese date and the total count go to their text views, and the item list goes
 * to showDetails. A failed check leaves the screen unchanged.
 */
package com.dradetor.broker.fragment;

import android.content.Context;

import com.dradetor.broker.bean.OrderSettlementRsp;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.DateUtils;

class OrderSettlementCallback extends BeanResponseHandler<OrderSettlementRsp> {
    final SettlementDetailActivityFragment fragment;

    OrderSettlementCallback(SettlementDetailActivityFragment settlementDetailActivityFragment, Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = settlementDetailActivityFragment;
    }

    @Override
    protected void onSuccess(String url, OrderSettlementRsp response) {
        if (checkSuccess(response)) {
            fragment.orderNumberText.setText(response.data.orderId);
            fragment.settlementTimeText.setText(DateUtils.formatChineseDate(response.data.updateTime));
            fragment.totalText.setText(response.data.count);

            fragment.showDetails(response.data.list);
        }
    }
}
