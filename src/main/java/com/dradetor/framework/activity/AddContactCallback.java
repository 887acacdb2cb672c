/*
 * Handles the reply to an add-contact request made from UserInfoDetailActivity: when checkSuccess
 * accepts it, it shows a short toast, marks the activity as changed and reloads the same user's
 * details by requestId.
 */
package com.dradetor.framework.activity;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.bean.CommonResult;
import com.dradetor.framework.http.BeanResponseHandler;

class AddContactCallback extends BeanResponseHandler<CommonResult> {

    final UserInfoDetailActivity activity;

    AddContactCallback(UserInfoDetailActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(String json, CommonResult rsp) {
        if (checkSuccess(rsp)) {
            Toast.makeText(activity, AppResources.StringIds.add_contacts_success, Toast.LENGTH_SHORT).show();
            // The flag is set before the reload starts, so it stays true even if the reload itself
            // fails.
            activity.hasChanged = true;
            activity.loadUserInfo(activity.requestId);
        }
    }

}
