/*
 * Runnable holding an OrderTabPagerAdapter and a view. Running it sets the view's selected state
 * to true, which updates any selector drawables of that view.
 */
package com.dradetor.broker.activity;

import android.view.View;

class SelectItemRunnable implements Runnable {
    final View view;
    final AlreadyOfferOrderListActivity.OrderTabPagerAdapter adapter;

    SelectItemRunnable(AlreadyOfferOrderListActivity.OrderTabPagerAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void run() {
        view.setSelected(true);
    }
}
