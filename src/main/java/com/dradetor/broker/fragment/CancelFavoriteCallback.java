/*
 * Handles the server reply to cancelling a favorite car on the map screen. On success it shows a
 * confirmation toast, hides the car info panel and reloads the cars in view; an unsuccessful reply
 * changes nothing here.
 */
package com.dradetor.broker.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.view.ToastHelper;

class CancelFavoriteCallback extends BeanResponseHandler<BaseResponse> {
    final FavoriteCarMapFragment fragment;

    CancelFavoriteCallback(FavoriteCarMapFragment fragment, Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = fragment;
    }

    @Override
    protected void handleResponse(String url, BaseResponse response) {
        // Both UI steps run only when checkSuccess accepts the reply.
        if (checkSuccess(response)) {
            ToastHelper.makeText(context, R.string.tip_cancel_favorite_car_success, Toast.LENGTH_SHORT).show();
            fragment.carInfoView.setVisibility(View.GONE);
            fragment.loadCarsInView();
        }
    }
}
