/*
 * Turns the server reply for one image upload into an ImageUploader.ImageUploadEvent on the
 * default EventBus, tagged with the caller's task id. A successful reply that carries data posts
 * that data. A network error shows a toast and posts an event with null data.
 */
package com.dradetor.framework.actions;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.broker.bean.ImageUploadRsp;
import com.dradetor.framework.http.BeanResponseHandler;

import de.greenrobot.event.EventBus;

class ImageUploadCallback extends BeanResponseHandler<ImageUploadRsp> {
	final ImageUploader owner;
	final int id;

	ImageUploadCallback(ImageUploader owner, Context context, boolean showLoadingDialog, int id) {
		super(context, showLoadingDialog);
		this.owner = owner;
		this.id = id;
	}

	@Override
	public void handleResponse(String url, ImageUploadRsp rsp) {
		// A reply that fails checkSuccess, or that has null data, posts no event, so a listener
		// waiting on this id hears nothing for it.
		if (checkSuccess(rsp) && rsp.data != null) {
			EventBus.getDefault().post(new ImageUploader.ImageUploadEvent(rsp.data, id));
		}
	}

	@Override
	public void onError(String error) {
		super.onError(error);
		Toast.makeText(context, AppResources.StringIds.upload_fail, Toast.LENGTH_LONG).show();
		EventBus.getDefault().post(new ImageUploader.ImageUploadEvent(null, id));
	}
}
