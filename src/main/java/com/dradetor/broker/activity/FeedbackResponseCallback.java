/*
 * Handles the reply to a feedback submission: when checkSuccess accepts the response, it logs the
 * result, shows a short success toast and finishes FeedbackActivity.
 */
package com.dradetor.broker.activity;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.Logger;

class FeedbackResponseCallback extends BeanResponseHandler<BaseResponse> {

    final FeedbackActivity activity;

    FeedbackResponseCallback(FeedbackActivity activity, Context context, boolean async) {
        super(context, async);
        this.activity = activity;
    }

    @Override
    public void handleResponse(String content, BaseResponse rsp) {
        // A response that checkSuccess rejects does nothing here, so the activity stays open with
        // its input.
        if (checkSuccess(rsp)) {
            Logger.debug("feedback send success");
            Toast.makeText(context, R.string.feedback_success_tip, Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
