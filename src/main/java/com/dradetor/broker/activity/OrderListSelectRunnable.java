/*
 * Marks the given view as selected when run; the adapter passed to the constructor is stored but
 * never read.
 */
package com.dradetor.broker.activity;

import android.view.View;

class OrderListSelectRunnable implements Runnable {
    final OrderListActivity.OrderPagerAdapter item;
    final View view;

    OrderListSelectRunnable(OrderListActivity.OrderPagerAdapter item, View view) {
        this.item = item;
        this.view = view;
    }

    @Override
    public void run() {
        view.setSelected(true);
    }
}
