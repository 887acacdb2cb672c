/*
 * Handles the reply to a share request from SelectFavoriteCarListFragment. On success it shows a
 * fixed toast, sets RESULT_OK on the activity and finishes it. It clears the fragment's
 * loadingMore flag when loading ends but never sets it. A retry requested by the parent layout
 * starts no new request.
 */
package com.dradetor.broker.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.ParentLayoutResponseHandler;
import com.dradetor.framework.view.ToastHelper;

class ShareSuccessCallback extends ParentLayoutResponseHandler<BaseResponse> {


    final SelectFavoriteCarListFragment fragment;

    ShareSuccessCallback(SelectFavoriteCarListFragment fragment, Context context, boolean showLoading, View innerView) {
        super(context, showLoading, innerView);
        this.fragment = fragment;

    }

    @Override
    public void showLoading() {
        // Unlike FavoriteCarListCallback, this leaves loadingMore alone when loading starts.
        super.showLoading();
    }

    @Override
    protected void reload() {
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        fragment.loadingMore = false;
    }

    @Override
    protected void onSuccess(String url, BaseResponse response) {
        if (checkSuccess(response)) {
            ToastHelper.makeText(fragment.getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
            fragment.getActivity().setResult(Activity.RESULT_OK);
            fragment.getActivity().finish();
        }
    }
}
