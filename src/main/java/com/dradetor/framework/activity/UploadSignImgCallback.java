/*
 * Completes a signature-image upload. On a successful reply it shows a short toast, returns
 * RESULT_OK to the caller and closes UploadSignImgActivity; a failed reply leaves the screen open.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;

class UploadSignImgCallback extends BeanResponseHandler<BaseResponse> {

    final UploadSignImgActivity activity;

    UploadSignImgCallback(UploadSignImgActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(String json, BaseResponse rsp) {
        if (checkSuccess(rsp)) {
            Toast.makeText(context, AppResources.StringIds.upload_sign_img_success, Toast.LENGTH_SHORT).show();
            // setResult comes before finish so the result reaches the calling screen.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

}
