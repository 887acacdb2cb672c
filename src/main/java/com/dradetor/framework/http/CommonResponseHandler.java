/*
 * Response handler that only logs. It writes the raw json, then on code 0 the fixed successLog
 * plus the server message, and otherwise just the message. Because it overrides handleResponse,
 * the onSuccess and onResponse2 hooks never run.
 */
package com.dradetor.framework.http;

import android.content.Context;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.utils.Logger;

final class CommonResponseHandler extends BeanResponseHandler<BaseResponse> {
    final String successLog;

    CommonResponseHandler(Context context, boolean showLoadingDialog, String successLog) {
        super(context, showLoadingDialog);
        this.successLog = successLog;
    }

    @Override
    protected void handleResponse(String content, BaseResponse baseResponse) {
        Logger.debug("common response = " + content);
        if (isSuccessCode(baseResponse)) {
            Logger.debug(successLog);
            Logger.debug(baseResponse.message);
        } else {
            if (baseResponse != null) {
                Logger.debug(baseResponse.message);
            }
        }
    }
}
