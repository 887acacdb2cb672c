/*
 * Handles a delete-contact reply for UserInfoDetailActivity. After the base handling, a successful
 * reply marks the activity changed, shows a toast and reloads the same user by requestId.
 */
package com.dradetor.framework.activity;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;

class DeleteContactCallback extends BeanResponseHandler<BaseResponse> {

    final UserInfoDetailActivity activity;

    DeleteContactCallback(UserInfoDetailActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(String json, BaseResponse rsp) {
        super.handleResponse(json, rsp);
        if (checkSuccess(rsp)) {
            activity.hasChanged = true;
            Toast.makeText(activity, AppResources.StringIds.delete_contacts_success, Toast.LENGTH_SHORT).show();
            // Local state is not edited here; instead the detail view is reloaded and shows
            // whatever the server now returns for this user.
            activity.loadUserInfo(activity.requestId);
        }
    }

}
