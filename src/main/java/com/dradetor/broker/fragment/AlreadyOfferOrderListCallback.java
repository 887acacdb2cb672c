/*
 * Loads one page of already-offered orders into AlreadyOfferOrderListFragment. A page with items
 * advances the page counter and shows the footer; a refresh clears the list first, and the new
 * orders are then appended. Errors and the end of loading both reset the list view, and the reload
 * hook starts a fresh load.
 */
package com.dradetor.broker.fragment;

import android.content.Context;
import android.view.View;

import com.dradetor.broker.bean.FullTruckOrderVoListItemRsp;
import com.dradetor.framework.http.ParentLayoutResponseHandler;

class AlreadyOfferOrderListCallback extends ParentLayoutResponseHandler<FullTruckOrderVoListItemRsp> {
    boolean refresh;
    AlreadyOfferOrderListFragment fragment;

    AlreadyOfferOrderListCallback(AlreadyOfferOrderListFragment alreadyOfferOrderListFragment, Context context, boolean showLoading, View parentLayout, boolean refresh) {
        super(context, showLoading, parentLayout);
        fragment = alreadyOfferOrderListFragment;
        this.refresh = refresh;
    }

    @Override
    public void handleResponse(String response, FullTruckOrderVoListItemRsp rsp) {
        // Responses that arrive while the fragment is not visible are dropped entirely, so neither
        // page nor orders change.
        if (!fragment.isVisible()) {
            return;
        }
        if (checkSuccess(rsp)) {
            if (rsp.data != null && rsp.data.fullTruckOrderVoList != null && rsp.data
                    .fullTruckOrderVoList.size() > 0) {
                // page only advances when this page had at least one order. An empty page leaves
                // the next request on the same page and hides the footer.
                fragment.page++;
                fragment.orderList.setFooterViewVisible(true);
            } else {
                fragment.orderList.setFooterViewVisible(false);
            }

            // On refresh the old orders are cleared before appending, so the list holds only the
            // new page.
            if (refresh)
                fragment.orders.clear();
            // Passes null on to appendOrders when the response has no data.
            fragment.appendOrders(rsp.data != null ? rsp.data.fullTruckOrderVoList : null);
        }
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        fragment.resetListView();
    }

    @Override
    protected void reload() {
        // reload always calls loadOrders with true.
        fragment.loadOrders(true);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // resetListView also runs here once loading ends, after the base handler has hidden its
        // indicator.
        fragment.resetListView();
    }

}
