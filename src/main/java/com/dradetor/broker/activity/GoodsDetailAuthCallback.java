/*
 * Handles the mini auth-info reply for the goods detail screen. On a successful reply with data,
 * it dials the stored phone number if the driver-licence or car authentication flag equals 1.
 * Otherwise it asks the activity to show its auth dialog.
 */
package com.dradetor.broker.activity;

import android.content.Context;

import com.dradetor.broker.bean.AuthInfoMiniRsp;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.utils.Logger;

class GoodsDetailAuthCallback extends BeanResponseHandler<AuthInfoMiniRsp> {

    final GoodsDetailActivity activity;
    final String phone;

    GoodsDetailAuthCallback(GoodsDetailActivity activity, Context context, boolean async, String phone) {
        super(context, async);
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void handleResponse(String content, AuthInfoMiniRsp rsp) {
        Logger.debug(tag, "authInfoMini" + " onSuccess");
        // A failed check or null data does nothing, so the user gets neither a dial nor the
        // dialog.
        if (checkSuccess(rsp) && rsp.data != null) {
            if (rsp.data.driverLicenseAuth == 1 || rsp.data.carAuth == 1) {
                DeviceUtils.dialPhone(context, phone);
            } else {
                activity.showAuthDialog();
            }
        }
    }
}
