/*
 * Handles one page of the credit history list, for either a first load or a load-more request. A
 * non-empty page shows the footer, advances the activity's page number and passes the reply to
 * showCredits; an empty page shows a no-more-data toast and hides the footer. showLoading and
 * hideLoading keep the activity's loading flag in step with the request, and hideLoading and
 * onError both stop the matching indicator.
 */
package com.dradetor.broker.activity;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.broker.bean.CreditListRsp;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.ToastHelper;

class MyCreditListCallback extends BeanResponseHandler<CreditListRsp> {
    /**
     * Passed to finishLoading so that the activity stops the indicator that belongs to this
     * request.
     */
    final boolean loadMore;
    final MyCreditActivity activity;

    MyCreditListCallback(MyCreditActivity activity, Context context, boolean showLoading, boolean loadMore) {
        super(context, showLoading);
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    protected void handleResponse(String json, CreditListRsp rsp) {
        super.handleResponse(json, rsp);
        Logger.info("**************** json = " + json);
        if (checkSuccess(rsp)) {
            if (rsp.code == 0) {
                if (rsp.data != null && rsp.data.data != null) {
                    if (rsp.data.data.size() > 0) {
                        activity.listView.setFooterViewVisible(true);
                        // The page number only moves forward when a page brings rows, so an empty
                        // page does not skip ahead.
                        activity.pageNumber++;
                        activity.showCredits(rsp);
                    } else {
                        ToastHelper.makeText(context, "没有更多数据啦!", Toast.LENGTH_SHORT).show();
                        activity.listView.setFooterViewVisible(false);
                    }
                }
            }
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        activity.finishLoading(loadMore);
        activity.loading = false;
    }

    @Override
    public void showLoading() {
        super.showLoading();
        activity.loading = true;
    }

    /**
     * An error also stops the refresh or load-more indicator for the same loadMore flag.
     */
    @Override
    public void onError(String errorMsg) {
        super.onError(errorMsg);
        activity.finishLoading(loadMore);
    }
}
