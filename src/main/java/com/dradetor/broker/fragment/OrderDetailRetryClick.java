/*
 * Click handler that asks the order detail fragment to refresh its party info.
 */
package com.dradetor.broker.fragment;

import android.view.View;

class OrderDetailRetryClick implements View.OnClickListener {

    final OrderDetailFragment fragment;

    OrderDetailRetryClick(OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.refreshPartyInfo();
    }
}
