/*
 * Handles the reply to adding a line. On success it shows a long toast, reloads the lines through
 * BrokerDataCache and marks AddLineActivityFragment as having unsaved changes.
 */
package com.dradetor.broker.fragment;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.broker.order.BrokerDataCache;
import com.dradetor.framework.bean.CommonResult;
import com.dradetor.framework.http.BeanResponseHandler;

class AddLineSuccessCallback extends BeanResponseHandler<CommonResult> {
    AddLineActivityFragment fragment;

    AddLineSuccessCallback(AddLineActivityFragment fragment, Context context, boolean
            showLoading) {
        super(context, showLoading);
        this.fragment = fragment;
    }

    @Override
    protected void handleResponse(String response, CommonResult rsp) {
        // A failed check shows no toast and leaves both the cached lines and the flag untouched.
        if (checkSuccess(rsp)) {
            Toast.makeText(context, R.string.add_line_success, Toast.LENGTH_LONG)
                    .show();
            BrokerDataCache.getInstance().loadLines(context, true);

            fragment.hasUnsavedChanges = true;
        }
    }
}
