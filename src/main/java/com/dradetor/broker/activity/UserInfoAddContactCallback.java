/*
 * Handles the add-contact reply. On success it shows a toast, sets the activity's contactChanged
 * flag, and reloads the user info for the same requestId so the screen reflects the new contact.
 */
package com.dradetor.broker.activity;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.framework.bean.CommonResult;
import com.dradetor.framework.http.BeanResponseHandler;

class UserInfoAddContactCallback extends BeanResponseHandler<CommonResult> {
    final UserInfoDetailActivity activity;
    UserInfoAddContactCallback(UserInfoDetailActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(String url, CommonResult rsp) {
        if (checkSuccess(rsp)) {
            Toast.makeText(activity, R.string.add_contacts_success, Toast.LENGTH_SHORT).show();
            activity.contactChanged = true;
            activity.loadUserInfo(activity.requestId);
        }
    }
}
