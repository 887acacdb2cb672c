/*
 * Handles the server reply to a line change made from AddLineActivityFragment. On a successful
 * response it asks BrokerDataCache to reload the lines and flags the fragment as having unsaved
 * changes.
 */
package com.dradetor.broker.fragment;

import android.content.Context;

import com.dradetor.broker.order.BrokerDataCache;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;

class AddLineBaseCallback extends BeanResponseHandler<BaseResponse> {

    AddLineBaseCallback(AddLineActivityFragment addLineActivityFragment, Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = addLineActivityFragment;
    }

    AddLineActivityFragment fragment;

    @Override
    protected void handleResponse(String response, BaseResponse rsp) {
        // A failed check does nothing here, so the cached lines and the unsaved-changes flag stay
        // as they were.
        if (checkSuccess(rsp)) {
            BrokerDataCache.getInstance().loadLines(context, true);
            fragment.hasUnsavedChanges = true;
        }
    }
}
