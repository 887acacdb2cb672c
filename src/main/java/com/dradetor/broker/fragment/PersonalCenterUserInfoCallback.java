/*
 * Loads the user info and config items for MeFragment and binds them. This happens only while the
 * fragment is visible and the reply passes checkSuccess with non-null data.
 */
package com.dradetor.broker.fragment;

import android.content.Context;

import com.dradetor.broker.bean.UserInfoRsp;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;

class PersonalCenterUserInfoCallback extends BeanResponseHandler<UserInfoRsp> {

    final MeFragment fragment;

    PersonalCenterUserInfoCallback(MeFragment fragment, Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String url, UserInfoRsp response) {
        if (fragment.isVisible()) {
            if (response == null) {
                // A null reply is still handed to checkSuccess so the base class can react to it;
                // the cast picks which overload is called.
                checkSuccess((BaseResponse) null);
            } else if (checkSuccess(response)) {

                if (response.data != null) {
                    // Both userInfo and configItems are assigned before bindUserInfo reads them.
                    fragment.userInfo = response.data.userInfo;
                    fragment.configItems = response.data.configItem;

                    fragment.bindUserInfo();
                }
            }
        }
    }
}
