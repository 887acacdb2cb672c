/*
 * Handles the reply to adding an offline car from CarListFragment. On success it shows a short
 * toast, sets RESULT_OK on the hosting activity and finishes it, so whoever started that activity
 * for a result sees the addition.
 */
package com.dradetor.broker.fragment;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.view.ToastHelper;

class AddOfflineCarCallback extends BeanResponseHandler<BaseResponse> {
    CarListFragment fragment;

    AddOfflineCarCallback(CarListFragment carListFragment, Context context, boolean showLoading) {
        super(context, showLoading);
        fragment = carListFragment;
    }

    @Override
    protected void handleResponse(String response, BaseResponse rsp) {
        if (checkSuccess(rsp)) {
            ToastHelper.makeText(context, R.string.tip_add_offline_car_success, Toast.LENGTH_SHORT).show();
            // setResult comes before finish so the result goes out with the closing activity. The
            // fragment must still be attached, since getActivity() is dereferenced.
            fragment.getActivity().setResult(Activity.RESULT_OK);
            fragment.getActivity().finish();
        }
    }
}
