/*
 * Fills the user detail screen through a parent-layout response handler. A successful reply with a
 * non-null userInfo goes to showUserInfo, and reload repeats loadUserInfo with the activity's
 * current requestId.
 */
package com.dradetor.broker.activity;

import android.content.Context;
import android.view.View;

import com.dradetor.framework.bean.UserInfoRsp;
import com.dradetor.framework.http.ParentLayoutResponseHandler;

class UserInfoDetailCallback extends ParentLayoutResponseHandler<UserInfoRsp> {
    final UserInfoDetailActivity activity;

    UserInfoDetailCallback(UserInfoDetailActivity activity, Context context, boolean showLoading, View parentView) {
        super(context, showLoading, parentView);
        this.activity = activity;
    }

    @Override
    protected void reload() {
        activity.loadUserInfo(activity.requestId);
    }

    @Override
    protected void handleResponse(String url, UserInfoRsp rsp) {
        super.handleResponse(url, rsp);
        // Base handling runs first on every reply; the view is only filled after checkSuccess
        // passes and both nested objects exist.
        if (checkSuccess(rsp)) {
            if (rsp.data != null) {
                if (rsp.data.userInfo != null) {
                    activity.showUserInfo(rsp.data.userInfo);
                }
            }
        }
    }
}
