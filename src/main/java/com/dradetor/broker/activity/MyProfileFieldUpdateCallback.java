/*
 * Handles the reply to updating one car attribute of the profile. The fieldType given at
 * construction picks which pending value (type, length or load) is copied into its text view on
 * success. That pending field is then cleared to null. Replies that arrive while the activity is
 * finishing are ignored.
 */
package com.dradetor.broker.activity;

import android.content.Context;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;

class MyProfileFieldUpdateCallback extends BeanResponseHandler<BaseResponse> {
    final MyProfileActivity activity;
    final MyProfileActivity.CarAttribute fieldType;

    MyProfileFieldUpdateCallback(MyProfileActivity activity, Context context, boolean showLoading, MyProfileActivity.CarAttribute fieldType) {
        super(context, showLoading);
        this.activity = activity;
        this.fieldType = fieldType;
    }

    @Override
    public void handleResponse(String tag, BaseResponse rsp) {
        if (!activity.isFinishing()) {
            if (rsp == null) {
                checkSuccess(null);
            } else {
                if (checkSuccess(rsp)) {
                    switch (fieldType) {
                        case Type:
                            // The pending carType value is shown, then set to null, so each
                            // pending value is displayed only once.
                            activity.carTypeText.setText(activity.carType);
                            activity.carType = null;
                            break;
                        case Length:
                            activity.carLengthText.setText(activity.carLength);
                            activity.carLength = null;
                            break;
                        case Load:
                            activity.carLoadText.setText(activity.carLoad);
                            activity.carLoad = null;
                            break;
                    }
                }
            }
        }
    }
}
