/*
 * Logs the location upload result: the period in seconds on a success code with data, otherwise
 * the raw JSON as an error.
 */
package com.dradetor.broker.order;

import android.content.Context;

import com.dradetor.broker.bean.SendLocRsp;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.Logger;

class LocationHandler extends BeanResponseHandler<SendLocRsp> {
    final LocationPresenter presenter;


    LocationHandler(LocationPresenter presenter, Context context, boolean showToast) {
        super(context, showToast);
        this.presenter = presenter;
    }

    @Override
    public void handleResponse(String resultInfo, SendLocRsp sendLocRsp) {
        // No listener is notified either way; the result only goes to the log.
        if (isSuccessCode(sendLocRsp) && sendLocRsp.data != null) {
            Logger.debug(tag, "sendDriverLoc success.  period=" + sendLocRsp.data.periodSecond);
        } else {
            Logger.error("json== " + resultInfo);
        }
    }

}
