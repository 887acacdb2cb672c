/*
 * Loads a user's details into UserInfoDetailActivity after the base handling; only a successful
 * reply carrying userInfo calls showUserInfo. reload requests the same user again by requestId,
 * which AddContactCallback and DeleteContactCallback also use to refresh this screen.
 */
package com.dradetor.framework.activity;

import android.content.Context;
import android.view.View;

import com.dradetor.framework.bean.UserInfoRsp;
import com.dradetor.framework.http.ParentLayoutResponseHandler;

class UserInfoDetailCallback extends ParentLayoutResponseHandler<UserInfoRsp> {
    final UserInfoDetailActivity activity;

    UserInfoDetailCallback(UserInfoDetailActivity activity, Context context, boolean showLoading, View contentView) {
        super(context, showLoading, contentView);
        this.activity = activity;
    }

    @Override
    protected void reload() {
        activity.loadUserInfo(activity.requestId);
    }

    @Override
    protected void handleResponse(String json, UserInfoRsp rsp) {
        super.handleResponse(json, rsp);
        if (checkSuccess(rsp)) {
            if (rsp.data != null && rsp.data.userInfo != null) {
                activity.showUserInfo(rsp.data.userInfo);
            }
        }
    }
}
