/*
 * A main-thread task for a missing, unsuccessful or bodiless response: it logs the path and status
 * message, then reports parse error to onError.
 */
package com.dradetor.framework.http;

import com.dradetor.framework.utils.Logger;
import com.squareup.okhttp.Response;

/**
* 响应错误任务
*/
class ResponseErrorTask implements Runnable {

    final BaseHttpCallback owner;
    final Response response;

    ResponseErrorTask(BaseHttpCallback owner, Response response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        // Guarded because the response itself may be null here.
        try {
            Logger.error(owner.tag, "response error (\u00b0_\u00b0)\npath: " + response.request().uri().getPath()
                    + "\nresponse: " + response.message());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same text DecryptFailureTask sends, so both cases show the same toast.
        final String defaultError = "parse error";
        owner.onError(defaultError);
    }
}
