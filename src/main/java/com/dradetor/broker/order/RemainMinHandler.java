/*
 * Shows the free-call dialog for the rob-order manager after the remaining-minutes response. It
 * passes only the phone and leaves province, city and key null.
 */
package com.dradetor.broker.order;

import android.content.Context;

import com.dradetor.framework.bean.RemainMinBean;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.DialogUtils;

 class RemainMinHandler extends BeanResponseHandler<RemainMinBean> {
    final RobOrderManager manager;
    final String phone;

    RemainMinHandler(RobOrderManager manager, Context context, boolean showToast, String phone) {
        super(context, showToast);
        this.manager = manager;
        this.phone = phone;
    }

    @Override
    protected void handleResponse(String resultInfo, RemainMinBean bean) {
        super.handleResponse(resultInfo, bean);
        // Nothing is shown when the bean or its data is missing.
        if (bean == null || bean.data == null) {
            return;
        }
        // Unlike CallRemainMinHandler, this handler has no location or key to pass.
        DialogUtils.createFreeCallDialog(context, bean.data.remain, phone, null, null, null);
    }

    @Override
    public void onError(String json) {
        super.onError(json);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }
}
