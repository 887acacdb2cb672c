/*
 * Handles the chat user info list for the home fragment. Only a reply with code 0 and a non-empty
 * data.data list makes the fragment save the message category under the request tag and refresh
 * its unread count.
 */
package com.dradetor.broker.fragment;

import android.content.Context;

import com.dradetor.framework.bean.EMUserInfoListRsp;
import com.dradetor.framework.http.BeanResponseHandler;

class HomeUserInfoCallback extends BeanResponseHandler<EMUserInfoListRsp> {

    final HomeFragment fragment;

    public HomeUserInfoCallback(HomeFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(String tag, EMUserInfoListRsp response) {
        super.onSuccess(tag, response);
        if ((response != null) && (response.code == 0) && (response.data != null)
                && (response.data.data != null) && !response.data.data.isEmpty()) {
            // saveMessageCategory receives the tag, not the reply body.
            fragment.saveMessageCategory(tag);
            fragment.refreshUnreadCount();
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }
}
