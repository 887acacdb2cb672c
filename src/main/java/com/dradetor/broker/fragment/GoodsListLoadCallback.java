/*
 * Handles one goods page request for the goods list fragment, keeping the start city key it was
 * made for and whether it is a refresh. A reply with items stores the page total, advances pageNo,
 * shows the footer, clears old orders on refresh and appends the new ones. An empty page past the
 * last page hides the footer with a toast; otherwise the empty view appears. The loading flag is
 * set in showLoading and cleared in hideLoading, and both hideLoading and onError call
 * finishLoading.
 */
package com.dradetor.broker.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.broker.bean.GoodsListRsp;
import com.dradetor.framework.http.ParentLayoutResponseHandler;
import com.dradetor.framework.view.ToastHelper;

class GoodsListLoadCallback extends ParentLayoutResponseHandler<GoodsListRsp> {

    final GoodsListFragment fragment;
    final String requestKey;
    final boolean refresh;

    GoodsListLoadCallback(GoodsListFragment fragment, Context context, boolean showLoading, View loadingContainer, String requestKey, boolean refresh) {
        super(context, showLoading, loadingContainer);
        this.fragment = fragment;
        this.requestKey = requestKey;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(String tag, GoodsListRsp result) {
        // only handle the response of the request made for the current start city
        if (requestKey == fragment.beginCityCode) {
            if (checkSuccess(result)) {
                if (result.data != null && result.data.list != null && result.data.list.size() > 0) {
                    fragment.totalPages = result.data.pageTotal;
                    // pageNo only advances here, when a page with items arrives.
                    fragment.pageNo++;
                    fragment.orderList.setFooterViewVisible(true);
                    if (refresh) {
                        //清空orders
                        fragment.orders.clear();
                    }
                    fragment.appendOrders(result.data.list);
                } else if (fragment.pageNo > 1 && fragment.totalPages > 0 && fragment.pageNo > fragment.totalPages) {
                    // Reached when no items came back and pageNo already passes a known total. For
                    // example, with pageTotal 3, pageNo is 4 after three pages have loaded.
                    fragment.orderList.setFooterViewVisible(false);
                    ToastHelper.makeText(context, R.string.tip_no_more_goods, Toast.LENGTH_SHORT).show();
                } else {
                    // Covers an empty first page (pageNo 1) or an unknown total of 0.
                    fragment.emptyView.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        fragment.finishLoading(refresh);
    }

    @Override
    protected void reload() {
        // firstLoad is set before reloadOrders, so the retry runs as a first load.
        fragment.firstLoad = true;
        fragment.reloadOrders();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        fragment.finishLoading(refresh);
        // The flag is cleared only after finishLoading has run.
        fragment.loading = false;
    }

    @Override
    public void showLoading() {
        // Set before super.showLoading, so the flag is already true when the indicator appears.
        fragment.loading = true;
        super.showLoading();
    }
}
