/*
 * Fills the profile fragment with user info. Replies that arrive while the fragment is not visible
 * are dropped. A null reply is still passed to checkSuccess(null) before returning. A successful
 * reply with data stores userInfo and configItems, and then bindUserInfo draws them.
 */
package com.dradetor.broker.fragment;

import android.content.Context;

import com.dradetor.broker.bean.UserInfoRsp;
import com.dradetor.framework.http.BeanResponseHandler;

class MeUserInfoCallback extends BeanResponseHandler<UserInfoRsp> {

    final MeFragment fragment;

    public MeUserInfoCallback(MeFragment fragment, Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String tag, UserInfoRsp result) {
        if (!fragment.isVisible()) {
            return;
        }

        if (result == null) {
            checkSuccess(null);
            return;
        }

        if (checkSuccess(result) && result.data != null) {
            fragment.userInfo = result.data.userInfo;
            // Both fields are set before bindUserInfo, so it reads the new values.
            fragment.configItems = result.data.configItem;
            fragment.bindUserInfo();
        }
    }
}
