/*
 * Handles the server reply to an action upload. Only when the result code is zero does it clear
 * the shared StatisticsManager uploading flag and delete the sent actions from ActionStore.
 */
package com.dradetor.broker.common;

import android.content.Context;

import com.dradetor.broker.db.ActionStore;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;

import java.util.List;

class ActionUploadCallback extends BeanResponseHandler<BaseResponse> {
    final StatisticsManager manager;
    /**
     * This is the batch that was sent, and it is deleted only after the server confirms it.
     */
    final List pendingActions;

    ActionUploadCallback(StatisticsManager sm, Context context, List pendingActions) {
        super(context);
        this.manager = sm;
        this.pendingActions = pendingActions;
    }

    @Override
    public void handleResponse(String responseString, BaseResponse baseResponse) {
        if (baseResponse.code == 0) {
            StatisticsManager.uploading = false;
            ActionStore.deleteActions(pendingActions);
        }
    }
}
