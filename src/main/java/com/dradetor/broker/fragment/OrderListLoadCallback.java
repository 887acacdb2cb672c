/*
 * Handles a page of orders for the order list fragment. Replies are dropped while the fragment is
 * not visible or when checkSuccess fails. A page with orders advances pageNo and shows the footer,
 * and an empty page hides it. On refresh the old orders are cleared and the adapter notified
 * before the page, or null, goes to appendOrders. stopLoading runs when loading hides and on
 * error, and reload calls loadOrders(true).
 */
package com.dradetor.broker.fragment;

import android.content.Context;
import android.view.View;

import com.dradetor.broker.bean.OrderListRsp;
import com.dradetor.framework.http.ParentLayoutResponseHandler;

class OrderListLoadCallback extends ParentLayoutResponseHandler<OrderListRsp> {
    final OrderListFragment fragment;
    final boolean refresh;

    OrderListLoadCallback(OrderListFragment fragment, Context context, boolean showLoading, View loadingContainer, boolean refresh) {
        super(context, showLoading, loadingContainer);
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(String tag, OrderListRsp response) {
        if (!fragment.isVisible()) {
            return;
        }

        if (!checkSuccess(response)) {
            return;
        }

        if (response.data != null && response.data.fullTruckOrderVoList != null && response.data.fullTruckOrderVoList
                .size() > 0) {
            fragment.pageNo++;
            fragment.listView.setFooterViewVisible(true);
        } else {
            fragment.listView.setFooterViewVisible(false);
        }

        // Clearing and notifying here means a refresh that returns no orders still empties the
        // visible list.
        if (refresh) {
            fragment.orders.clear();
            fragment.adapter.setItems(fragment.orders);
            fragment.adapter.notifyDataSetChanged();
        }

        // appendOrders is called for empty pages too, and gets null when data is missing.
        fragment.appendOrders(response.data != null ? response.data.fullTruckOrderVoList : null);
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        fragment.stopLoading();
    }

    @Override
    protected void reload() {
        fragment.loadOrders(true);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        fragment.stopLoading();
    }
}
