/*
 * Handles the avatar upload reply for the profile screen. On success it shows a toast and marks
 * the profile as changed. It then patches the cached profile's image fields and redraws them, or
 * reloads the whole profile when no profile is cached or the reply has no data. Nothing happens
 * once the activity is finishing.
 */
package com.dradetor.broker.activity;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.broker.bean.ModifyProfileRsp;
import com.dradetor.framework.http.BeanResponseHandler;

class MyProfileAvatarUploadCallback extends BeanResponseHandler<ModifyProfileRsp> {
    final MyProfileActivity activity;

    MyProfileAvatarUploadCallback(MyProfileActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    public void handleResponse(String tag, ModifyProfileRsp rsp) {
        if (!activity.isFinishing()) {
            if (rsp == null) {
                checkSuccess(null);
            } else {
                if (checkSuccess(rsp)) {
                    Toast.makeText(context, R.string.avatar_pic_upload_success, Toast.LENGTH_SHORT).show();
                    // Set on every successful upload, whichever refresh branch follows.
                    activity.profileChanged = true;
                    if (activity.profile == null) {
                        activity.loadProfile();
                    } else {
                        if (rsp.data != null) {
                            activity.profile.img = rsp.data.img;
                            activity.profile.imgSmall = rsp.data.imgSmall;
                            activity.showProfile();
                        } else {
                            activity.loadProfile();
                        }
                    }
                }
            }
        }
    }
}
