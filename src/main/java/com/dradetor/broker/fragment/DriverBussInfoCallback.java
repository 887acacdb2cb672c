/*
 * Handles the driver business-info reply for MeFragment by running the base class's success
 * handling and then logging the request URL at info level.
 */
package com.dradetor.broker.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.dradetor.broker.bean.DriverBussInfoBean;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.Logger;

class DriverBussInfoCallback extends BeanResponseHandler<DriverBussInfoBean> {

    final MeFragment fragment;

    DriverBussInfoCallback(MeFragment fragment, Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(String url, DriverBussInfoBean bean) {
        // The base handler processes the bean before this method logs anything.
        super.onSuccess(url, bean);
        Logger.info("**************** getDriverBussInfo = " + url);
        if (bean != null && bean.code == 0 && bean.data != null && !TextUtils.isEmpty(bean.data.shareReqUrl)) {
        }
    }
}
