package com.dradetor.broker.fragment;

import android.content.Context;
import android.view.View;

import com.dradetor.broker.bean.FullTruckOrderVoListItemRsp;
import com.dradetor.framework.http.ParentLayoutResponseHandler;

/**
 * Loads one page of orders whose offers failed into OfferFailOrderListFragment.
 */
class OfferFailOrderListCallback extends ParentLayoutResponseHandler<FullTruckOrderVoListItemRsp> {
    final OfferFailOrderListFragment fragment;
    /**
     * When true, this page replaces the fragment's list instead of being appended to it.
     */
    final boolean refresh;

    OfferFailOrderListCallback(OfferFailOrderListFragment fragment, Context context, boolean showLoading, View parentLayout, boolean refresh) {
        super(context, showLoading, parentLayout);
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    protected void onSuccess(String tag, FullTruckOrderVoListItemRsp rsp) {
        // The response is ignored once the fragment is no longer shown.
        if (!fragment.isVisible()) {
            return;
        }
        if (checkSuccess(rsp)) {
            // Only a page with items moves the page number on; an empty page hides the footer.
            if (rsp.data != null && rsp.data.fullTruckOrderVoList != null
                    && rsp.data.fullTruckOrderVoList.size() > 0) {
                // page moves on only for a page with items, so an empty page is asked for again
                // next time.
                fragment.page++;
                fragment.listView.setFooterViewVisible(true);
            } else {
                fragment.listView.setFooterViewVisible(false);
            }
            // A refresh starts the list over from the first page.
            if (refresh) {
                fragment.orders.clear();
            }
            // Called even for an empty or missing list, so a refresh that returns nothing still
            // leaves the list cleared.
            fragment.showOrders(rsp.data != null ? rsp.data.fullTruckOrderVoList : null);
        }
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        // The pull-to-refresh indicator is stopped on failure here, as well as in hideLoading.
        fragment.stopListRefresh();
    }

    @Override
    protected void reload() {
        fragment.loadOrders(true);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        fragment.stopListRefresh();
    }
}
