/*
 * Image-load callback that shows the loaded bitmap in the ShareWeiboActivity's thumbView; start,
 * failure and cancel events do nothing, so the thumbnail keeps its previous content in those
 * cases.
 */
package com.dradetor.framework.share;

import android.graphics.Bitmap;
import android.view.View;

import com.dradetor.framework.utils.ImageLoadHelper;

class ShareWeiboImageListener implements ImageLoadHelper.ImageLoadingListener {

	final ShareWeiboActivity activity;

	ShareWeiboImageListener(ShareWeiboActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		activity.thumbView.setImageBitmap(loadedImage);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

}
