/*
 * Handles the reply to confirming a driver's license. On success it dismisses
 * ConfirmDriverLicenseDialogFragment and posts a DriverLicenseEvent with the driver id and the
 * text of the license field.
 */
package com.dradetor.broker.fragment;

import android.content.Context;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;

import de.greenrobot.event.EventBus;

class DriverLicenseConfirmCallback extends BeanResponseHandler<BaseResponse> {
    ConfirmDriverLicenseDialogFragment fragment;

    DriverLicenseConfirmCallback(ConfirmDriverLicenseDialogFragment confirmDriverLicenseDialogFragment, Context context, boolean showLoading) {
        super(context, showLoading);
        fragment = confirmDriverLicenseDialogFragment;
    }

    @Override
    protected void handleResponse(String response, BaseResponse rsp) {
        if (checkSuccess(rsp)) {
            fragment.dismiss();
            // The license text is read from licenseEdit after dismiss, so the edit view must still
            // hold the entered value.
            EventBus.getDefault().post(new ConfirmDriverLicenseDialogFragment.DriverLicenseEvent(fragment.driverId, fragment.licenseEdit.getText()));
        }
    }
}
