/*
 * Passes a successful invitation reply to MyInvitationActivity through the InvitationLoadTask that
 * created this callback. Each time the base handler hides loading, it also hides the activity's
 * own loading state.
 */
package com.dradetor.framework.activity;

import android.content.Context;

import com.dradetor.framework.bean.UserInvitationInfo;
import com.dradetor.framework.http.BeanResponseHandler;

class InvitationListCallback extends BeanResponseHandler<UserInvitationInfo> {
    final InvitationLoadTask task;

    InvitationListCallback(InvitationLoadTask task, Context context, boolean showLoading) {
        super(context, showLoading);
        this.task = task;
    }

    @Override
    protected void handleResponse(String json, UserInvitationInfo rsp) {
        if (checkSuccess(rsp)) {
            task.activity.showInvitations(rsp);
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        task.activity.hideLoading();
    }

}
