/*
 * Routes the result of checking a plate number. If rsp.data.isLojiDriver() is true, the car detail
 * screen opens for the returned uid; otherwise the add-car screen opens with the searched plate.
 * In each branch the activity's assignDriver flag picks the reassign variant, which passes
 * reassign and orderId with request code 235, or the plain variant with request code 234.
 */
package com.dradetor.broker.activity;

import android.content.Context;

import com.dradetor.broker.bean.VerifyCarBean;
import com.dradetor.framework.http.BeanResponseHandler;

class SearchCarVerifyCallback extends BeanResponseHandler<VerifyCarBean> {
    final SearchCarActivity activity;
    /**
     * Kept from the request so that it can be passed on to the add-car screen.
     */
    final String plateNumber;

    SearchCarVerifyCallback(SearchCarActivity activity, Context context, boolean showLoading, String plateNumber) {
        super(context, showLoading);
        this.activity = activity;
        this.plateNumber = plateNumber;
    }

    @Override
    protected void handleResponse(String url, VerifyCarBean rsp) {
        if (checkSuccess(rsp)) {
            if (rsp.data != null) {
                if (rsp.data.isLojiDriver()) {
                    if (activity.assignDriver) {
                        CarDetailActivity.startReassignDriverFromActivity(activity, rsp.data.uid, activity.reassign,
                                activity.orderId, 235);
                    } else {
                        CarDetailActivity.startForDriverResultFromActivity(activity, rsp.data.uid, false, -1L, 234);
                    }
                } else {
                    if (activity.assignDriver) {
                        AddCarActivity.startWithOptions(activity, plateNumber, activity.assignDriver, activity.reassign,
                                activity.orderId, 235);
                    } else {
                        AddCarActivity.start(activity, plateNumber, 234);
                    }
                }
            }
        }
    }
}
