/*
 * Loads the order push setting for the add line screen and turns listenSwitch on when the status
 * is OPEN. reload asks for the setting again.
 */
package com.dradetor.broker.fragment;

import android.content.Context;
import android.view.View;

import com.dradetor.broker.bean.OrderPushRsp;
import com.dradetor.broker.bean.OrderPushStatus;
import com.dradetor.framework.http.ParentLayoutResponseHandler;

class OrderPushStatusCallback extends ParentLayoutResponseHandler<OrderPushRsp> {

    final AddLineActivityFragment fragment;

    OrderPushStatusCallback(AddLineActivityFragment fragment, Context context, boolean showLoading, View loadingContainer) {
        super(context, showLoading, loadingContainer);
        this.fragment = fragment;
    }

    @Override
    protected void reload() {
        fragment.loadOrderPushSetting();
    }

    @Override
    protected void onSuccess(String tag, OrderPushRsp response) {
        if (checkSuccess(response)) {
            // setChecked here does not reach the fragment's own change handler, which is attached
            // only in hideLoading.
            fragment.listenSwitch.setChecked(response.data.orderPushSetting.status == OrderPushStatus.OPEN);
        }
    }

    @Override
    public void hideLoading() {
        // The listener is attached before super.hideLoading runs.
        fragment.listenSwitch.setOnCheckedChangeListener(fragment);
        super.hideLoading();
    }
}
