/*
 * Appends pages of transfer records to TransferListActivity's deals list and manages the list, the
 * empty view and the footer. A page with records is added and shown. An empty page shows a no-more
 * toast when earlier records exist, or the empty view when there are none. hideLoading ends the
 * list's refresh and load-more states, and reload calls loadDeals again.
 */
package com.dradetor.framework.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.bean.DealListBean;
import com.dradetor.framework.http.ParentLayoutResponseHandler;

class TransferListCallback extends ParentLayoutResponseHandler<DealListBean> {
    final TransferListActivity activity;

    TransferListCallback(TransferListActivity activity, Context context, boolean showLoading, View contentView) {
        super(context, showLoading, contentView);
        this.activity = activity;
    }

    @Override
    protected void reload() {
        activity.loadDeals();
    }

    @Override
    protected void handleResponse(String json, DealListBean rsp) {
        super.handleResponse(json, rsp);
        if (checkSuccess(rsp)) {
            // This branch is taken when the page has records or earlier pages did. For example, an
            // empty first page with no stored deals goes to the else branch.
            if ((rsp.data != null && rsp.data.payseqList != null && !rsp.data.payseqList.isEmpty())
                    || !activity.deals.isEmpty()) {
                activity.emptyView.setVisibility(View.GONE);
                // For an empty page with stored deals, the list is kept, a no-more toast is shown
                // and the footer is hidden.
                if (rsp.data == null || rsp.data.payseqList == null || rsp.data.payseqList.isEmpty()) {
                    Toast.makeText(context, AppResources.StringIds.no_more_deal_list, Toast.LENGTH_LONG)
                            .show();
                    activity.listView.setFooterViewVisible(false);
                } else {
                    activity.deals.addAll(rsp.data.payseqList);
                    if (activity.deals.isEmpty()) {
                        activity.listView.setVisibility(View.GONE);
                        activity.emptyView.setVisibility(View.VISIBLE);
                    } else {
                        activity.listView.setVisibility(View.VISIBLE);
                        activity.emptyView.setVisibility(View.GONE);
                    }
                    activity.adapter.setData(activity, activity.deals);
                    activity.adapter.notifyDataSetChanged();
                    // footerShown is reset after each page is added.
                    activity.footerShown = false;
                }
            } else {
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.listView.finishRefresh();
                activity.listView.finishLoadMore();
            }
        } else {
            // Concatenating with an empty string turns a null message into the text "null" instead
            // of throwing.
            Toast.makeText(context, rsp.message + "", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Both the refresh and the load-more indicators are stopped here, whichever of the two
        // requests this was.
        activity.listView.finishRefresh();
        activity.listView.finishLoadMore();
    }

}
