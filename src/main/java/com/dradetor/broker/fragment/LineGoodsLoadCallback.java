/*
 * Handles a page of line goods for the line goods fragment. A reply with items records pageTotal,
 * advances currentPage, shows the list footer, clears orders on a refresh and appends the page. An
 * empty page past the known last page hides the footer with a toast, and other empty replies show
 * emptyView. isLoading is set before the indicator shows and cleared after onLoadFinished when it
 * hides; errors also call onLoadFinished.
 */
package com.dradetor.broker.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.broker.bean.GoodsListRsp;
import com.dradetor.framework.http.ParentLayoutResponseHandler;
import com.dradetor.framework.view.ToastHelper;

class LineGoodsLoadCallback extends ParentLayoutResponseHandler<GoodsListRsp> {

    final LineGoodsFragment fragment;
    final boolean refresh;

    LineGoodsLoadCallback(LineGoodsFragment fragment, Context context, boolean showLoading, View loadingContainer, boolean refresh) {
        super(context, showLoading, loadingContainer);
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(String tag, GoodsListRsp result) {
        if (checkSuccess(result)) {
            if (result.data != null && result.data.list != null && result.data.list.size() > 0) {
                fragment.totalPages = result.data.pageTotal;
                // currentPage only advances when items arrive.
                fragment.currentPage++;
                fragment.listView.setFooterViewVisible(true);
                if (refresh) {
                    //清空orders
                    fragment.orders.clear();
                }

                fragment.appendOrders(result.data.list);
            } else if (fragment.currentPage > 1 && fragment.totalPages > 0 && fragment.currentPage > fragment.totalPages) {
                // For example, with totalPages 2, currentPage is 3 after two pages loaded; the
                // footer is hidden and a toast says there are no more goods.
                fragment.listView.setFooterViewVisible(false);
                ToastHelper.makeText(context, R.string.tip_no_more_goods, Toast.LENGTH_SHORT).show();
            } else {
                // Covers an empty first page (currentPage 1) or an unknown total of 0.
                fragment.emptyView.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        fragment.onLoadFinished(refresh);
    }

    @Override
    protected void reload() {
        // shouldAnimate is set before reloadOrders, so the retried load runs with it on.
        fragment.shouldAnimate = true;
        fragment.reloadOrders();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        fragment.onLoadFinished(refresh);
        fragment.isLoading = false;
    }

    @Override
    public void showLoading() {
        fragment.isLoading = true;
        super.showLoading();
    }
}
