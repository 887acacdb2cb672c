/*
 * Runs on the callback's main-thread handler after a failed call or a no-network refusal. It logs
 * the request path and the exception message, then calls onError, hideLoading and onFinish.
 */
package com.dradetor.framework.http;

import com.dradetor.framework.utils.Logger;
import com.squareup.okhttp.Request;

import java.io.IOException;

/**
* 请求失败任务
*/
class RequestFailureTask implements Runnable {

    final BaseHttpCallback owner;
    final IOException exception;
    final Request request;

    RequestFailureTask(BaseHttpCallback owner, Request request, IOException exception) {
        this.owner = owner;
        this.request = request;
        this.exception = exception;
    }

    @Override
    public void run() {
        // Logging sits in a try because the request is null when HttpClient reports no network;
        // the failure is still reported below.
        try {
            Logger.error(owner.tag, "request failure (\u00b0_\u00b0)\npath: " + request.uri().getPath()
                    + "\nexception: " + (exception != null ? exception.getMessage() : ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        owner.onError(exception.getMessage());
        owner.hideLoading();
        owner.onFinish();
    }
}
