/*
 * Shows the free-call dialog when the remaining-minutes check for an owner call returns. It passes
 * the phone, the presenter's province and city, and the key string from CallOwnerPresenter.
 */
package com.dradetor.broker.order;

import android.content.Context;

import com.dradetor.framework.bean.RemainMinBean;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.DialogUtils;

class CallRemainMinHandler extends BeanResponseHandler<RemainMinBean> {
    final CallOwnerPresenter presenter;
    final String phone;
    final String key;

    CallRemainMinHandler(CallOwnerPresenter presenter, Context context, boolean showToast, String phone, String key) {
        super(context, showToast);
        this.presenter = presenter;
        this.phone = phone;
        this.key = key;
    }

    @Override
    protected void handleResponse(String resultInfo, RemainMinBean bean) {
        super.handleResponse(resultInfo, bean);
        // A null bean or null data skips the dialog. Base handling has already run above.
        if (bean == null || bean.data == null) {
            return;
        }
        // bean.data.remain is passed in as the remaining amount.
        DialogUtils.createFreeCallDialog(context, bean.data.remain, phone, presenter.provinceName, presenter.cityName, key);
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
