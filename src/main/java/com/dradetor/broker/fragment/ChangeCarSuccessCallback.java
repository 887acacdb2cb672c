/*
 * On a successful reply, dismisses ChangeCarDetailFragment, shows a short toast and posts two
 * events on the default EventBus: a DriverLicenseEvent with the driver id and license, then the
 * plain string "modify_car_license".
 */
package com.dradetor.broker.fragment;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;

import de.greenrobot.event.EventBus;

class ChangeCarSuccessCallback extends BeanResponseHandler<BaseResponse> {
    ChangeCarDetailFragment fragment;

    ChangeCarSuccessCallback(ChangeCarDetailFragment changeCarDetailFragment, Context context, boolean showLoading) {
        super(context, showLoading);
        fragment = changeCarDetailFragment;
    }

    @Override
    protected void handleResponse(String response, BaseResponse rsp) {
        if (checkSuccess(rsp)) {

            fragment.dismiss();
            Toast.makeText(context, R.string.change_success, Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new ConfirmDriverLicenseDialogFragment.DriverLicenseEvent(fragment.driverId, fragment.carDetail.license));

            // EventBus routes by event type, so this string goes to String subscribers, after the
            // license event has been posted.
            EventBus.getDefault().post("modify_car_license");
        }
    }
}
