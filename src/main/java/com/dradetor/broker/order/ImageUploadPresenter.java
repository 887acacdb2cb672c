/*
 * Uploads one image file. The type argument comes back as the index in the upload notification,
 * letting callers match results to requests.
 */
package com.dradetor.broker.order;

import android.content.Context;

import com.dradetor.broker.api.BrokerApi;
import com.dradetor.framework.actions.Notifier;

public class ImageUploadPresenter extends Notifier {

    public ImageUploadPresenter(Context context) {
        super(context);
    }

    public void uploadImage(String path, int type) {
        BrokerApi.uploadImage(context, path, new ImageUploadHandler(this, context, true, type));
    }

}
