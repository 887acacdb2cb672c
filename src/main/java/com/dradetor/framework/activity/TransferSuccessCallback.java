/*
 * Fetches the transfer record for TransferSuccessActivity. A successful reply with at least one
 * record shows that record's details; an empty list, a failed check or a request error each show
 * the error dialog.
 */
package com.dradetor.framework.activity;

import android.content.Context;

import com.dradetor.framework.bean.DealListBean;
import com.dradetor.framework.http.BeanResponseHandler;

class TransferSuccessCallback extends BeanResponseHandler<DealListBean> {

    final TransferSuccessActivity activity;

    TransferSuccessCallback(TransferSuccessActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(String json, DealListBean rsp) {
        super.handleResponse(json, rsp);
        if (checkSuccess(rsp)) {
            if (rsp.data != null && rsp.data.payseqList != null && !rsp.data.payseqList.isEmpty()) {
                // Takes the first record only.
                activity.showDetail(rsp.data.payseqList.get(0));
            } else {
                activity.showErrorDialog();
            }
        } else {
            activity.showErrorDialog();
        }
    }

    @Override
    public void onError(String errorMsg) {
        activity.showErrorDialog();
    }
}
