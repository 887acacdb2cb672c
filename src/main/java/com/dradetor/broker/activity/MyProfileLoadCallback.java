/*
 * Handles the profile load reply. When the activity is still running and the reply succeeds with
 * data, that data becomes the activity's cached profile and showProfile draws it.
 */
package com.dradetor.broker.activity;

import android.content.Context;

import com.dradetor.broker.bean.MyProfileRsp;
import com.dradetor.framework.http.BeanResponseHandler;

class MyProfileLoadCallback extends BeanResponseHandler<MyProfileRsp> {
    final MyProfileActivity activity;

    MyProfileLoadCallback(MyProfileActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    public void handleResponse(String tag, MyProfileRsp rsp) {
        if (!activity.isFinishing()) {
            if (rsp == null) {
                checkSuccess(null);
            } else {
                if (checkSuccess(rsp)) {
                    if (rsp.data != null) {
                        // Stored before showProfile runs, so that method reads the new profile; a
                        // reply without data keeps the old one.
                        activity.profile = rsp.data;
                        activity.showProfile();
                    }
                }
            }
        }
    }
}
