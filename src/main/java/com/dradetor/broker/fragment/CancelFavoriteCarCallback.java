/*
 * Handles the reply to removing a car from favorites. On success it shows a short toast, marks
 * CarListFragment to return a result on back, and reloads the car list through resetList.
 */
package com.dradetor.broker.fragment;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.view.ToastHelper;

class CancelFavoriteCarCallback extends BeanResponseHandler<BaseResponse> {
    CarListFragment fragment;

    CancelFavoriteCarCallback(CarListFragment carListFragment, Context context, boolean showLoading) {
        super(context, showLoading);
        fragment = carListFragment;
    }

    @Override
    protected void handleResponse(String response, BaseResponse rsp) {
        // A failed check leaves the flag and the list unchanged.
        if (checkSuccess(rsp)) {
            ToastHelper.makeText(context, R.string.tip_cancel_favorite_car_success, Toast.LENGTH_SHORT).show();
            fragment.returnResultOnBack = true;
            fragment.resetList();// 重新查询车源列表
        }
    }

}
