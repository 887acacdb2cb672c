/*
 * Handles the auth-info response that CallOwnerPresenter requests before a call. If either the
 * driver licence or the car is authenticated (flag equal to 1), it starts call monitoring on a
 * dial-capable activity. It then asks for the remaining free minutes. If neither is authenticated,
 * it clears the pending call and stops.
 */
package com.dradetor.broker.order;

import android.app.Activity;
import android.content.Context;

import com.dradetor.broker.bean.AuthInfoMiniRsp;
import com.dradetor.framework.activity.BaseDialActivity;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.Logger;

class AuthInfoMiniHandler extends BeanResponseHandler<AuthInfoMiniRsp> {

    final CallOwnerPresenter presenter;
    /**
     * Key string passed on unchanged to sendRemainMinutes. CallOwnerPresenter supplies the JSON
     * params it built in callOwner.
     */
    final String remainKey;

    AuthInfoMiniHandler(CallOwnerPresenter presenter, Context context, boolean showToast, String removeKey) {
        super(context, showToast);
        this.presenter = presenter;
        this.remainKey = removeKey;
    }

    @Override
    public void handleResponse(String resultInfo, AuthInfoMiniRsp bean) {
        Logger.debug(tag, "authInfoMini onSuccess");
        if (checkSuccess(bean)) {
            if (bean.data != null) {
                // Both flags must differ from 1 to stop here. For example, driverLicenseAuth 0
                // with carAuth 1 still goes on to monitoring.
                if ((bean.data.driverLicenseAuth != 1) && (bean.data.carAuth != 1)) {
                    presenter.clearPendingCall();
                    return;
                }
                // A finishing activity gets neither monitoring nor the remaining-minutes request.
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                if (context instanceof BaseDialActivity && presenter.callHelper != null) {
                    // The listener copies the order, owner and minutes at this moment, so a later
                    // callOwner does not change what it reports.
                    presenter.callHelper.startMonitoring((BaseDialActivity) context, presenter.dialPhone, presenter.new CallRecordListener(presenter.pendingOwnerPhone, presenter.orderId, presenter.ownerId, presenter.remainMin));
                }
                presenter.sendRemainMinutes(presenter.pendingOwnerPhone, remainKey);
            }
        }
    }
}
