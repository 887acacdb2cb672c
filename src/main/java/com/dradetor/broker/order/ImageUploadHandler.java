/*
 * Reports an image upload result to listeners of the upload action. The index given at creation is
 * passed along so listeners can match each result to its request.
 */
package com.dradetor.broker.order;

import android.content.Context;

import com.dradetor.broker.api.ApiActions;
import com.dradetor.broker.bean.ImageUploadRsp;
import com.dradetor.framework.http.BeanResponseHandler;

class ImageUploadHandler extends BeanResponseHandler<ImageUploadRsp> {

    final ImageUploadPresenter presenter;
    private final int index;

    ImageUploadHandler(ImageUploadPresenter presenter, Context context, boolean showToast, int index) {
        super(context, showToast);
        this.presenter = presenter;
        this.index = index;
    }

    @Override
    public void handleResponse(String resultInfo, ImageUploadRsp uploadRsp) {
        if (checkSuccess(uploadRsp)) {
            // A successful response without data sends no notification.
            if (uploadRsp.data != null) {
                presenter.notifyListeners(ApiActions.IMAGE_UPLOAD_ACTION, uploadRsp.data, index);
            }
        }
    }

    @Override
    public void onError(String json) {
        super.onError(json);
        // Errors send null data with the same index, so listeners must handle null.
        presenter.notifyListeners(ApiActions.IMAGE_UPLOAD_ACTION, null, index);
    }
}
