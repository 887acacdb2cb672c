/*
 * Handles the mini auth-info reply that decides whether OrderListFragment may dial an order's
 * owner. If the driver licence or car auth flag equals 1, the dial is tracked with the fragment's
 * filter details and then the owner's phone is dialed through orderHelper. Otherwise the fragment
 * shows its auth dialog for the order. Nothing happens when the fragment is not visible, the check
 * fails or data is null.
 */
package com.dradetor.broker.fragment;

import android.content.Context;

import com.dradetor.broker.bean.AuthInfoMiniRsp;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.Logger;

class DialOwnerCallback extends BeanResponseHandler<AuthInfoMiniRsp> {

    final OrderListFragment fragment;
    final Order order;

    DialOwnerCallback(OrderListFragment fragment, Context context, boolean showLoading, Order order) {
        super(context, showLoading);
        this.fragment = fragment;
        this.order = order;
    }

    @Override
    public void onSuccess(String url, AuthInfoMiniRsp response) {
        Logger.debug(tag, "dialNotConfirm authInfoMini onSuccess");
        if (fragment.isVisible() && checkSuccess(response)) {
            if (response.data != null) {
                // Either flag set to 1 is enough to dial; both must differ from 1 to show the auth
                // dialog.
                if (response.data.driverLicenseAuth == 1 || response.data.carAuth == 1) {

                    if(order != null && order.owner!=null){

                        if (!fragment.isDetached()) {
                            String ownerPhone = order.owner.ownerPhone;

                            // Tracking is recorded before the dial and is tagged with this class's
                            // simple name.
                            fragment.orderHelper.trackDial(getClass().getSimpleName(), fragment.getFilterTag(), fragment.getFilterName(), fragment.getFilterCode(),
                                    fragment.getFilterDesc());

                            fragment.orderHelper.dialOwner(ownerPhone, order != null ? order.orderId : "0", order.owner != null ? order.owner.ownerId : 0);

                        }
                    }

                } else {
                    // The orderId passed to the dialog is null when this callback was built
                    // without an order.
                    String orderId = order != null ? order.orderId : null;
                    fragment.showAuthDialog(orderId);
                }
            }

        }
    }


}
