/*
 * Handles an image upload for an exception report. When the reply code is 0 it shows a toast,
 * appends the returned image URL and name to the activity's two lists, and refreshes the picture
 * adapter.
 */
package com.dradetor.broker.activity;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.broker.bean.ImageUploadRsp;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.ToastHelper;

class ReportExceptionImageUploadCallback extends BeanResponseHandler<ImageUploadRsp> {
    final ReportExceptionActivity activity;

    ReportExceptionImageUploadCallback(ReportExceptionActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(String url, ImageUploadRsp rsp) {
        super.handleResponse(url, rsp);
        Logger.info("******************** json = " + url);
        if (rsp.code == 0) {
            ToastHelper.makeText(context, "图片上传成功!", Toast.LENGTH_SHORT).show();
            // The URL and the name are added in the same step, so the two lists stay aligned by
            // index.
            activity.picUrls.add(rsp.data.img);
            activity.picNames.add(rsp.data.imgName);
            activity.picAdapter.notifyDataSetChanged();
        }
    }
}
