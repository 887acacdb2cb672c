/*
 * Handles the driver business info reply for the profile fragment by first passing it to the base
 * handler and then logging the request tag.
 */
package com.dradetor.broker.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.dradetor.broker.bean.DriverBussInfoBean;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.Logger;

class MeDriverBussInfoCallback extends BeanResponseHandler<DriverBussInfoBean> {

    final MeFragment fragment;

    public MeDriverBussInfoCallback(MeFragment fragment, Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(String tag, DriverBussInfoBean result) {
        super.onSuccess(tag, result);
        // Only the tag is logged, not the reply contents.
        Logger.info("**************** getDriverBussInfo = " + tag);
        if ((result != null) && (result.code == 0) && (result.data != null) && !TextUtils.isEmpty(result.data.shareReqUrl)) {

        }
    }
}
