package com.dradetor.uilib.huanxin.activity;

import android.util.DisplayMetrics;

import com.dradetor.uilib.huanxin.utils.ImageCache;
import com.dradetor.uilib.huanxin.utils.ImageUtils;
import com.hyphenate.a_2;

import java.io.File;

/**
 * Download of the full picture: on success it is decoded to the screen size and shown, on failure
 * the default image is shown. Either way the dialog is hidden on the UI thread.
 */
class BigImageDownloadCallback implements a_2 {

	final ShowBigImageActivity activity;

	BigImageDownloadCallback(ShowBigImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
				activity.bitmap = ImageUtils.decodeScaledBitmap(activity.localPath,
						metrics.widthPixels, metrics.heightPixels);
				if (activity.bitmap == null) {
					activity.photoView.setImageResource(activity.defaultImageRes);
				} else {
					activity.photoView.setImageBitmap(activity.bitmap);
					ImageCache.getInstance().put(activity.localPath, activity.bitmap);
					activity.downloadDone = true;
				}
				new DownloadDismissTask(activity).run();
			}
		});
	}

	@Override
	public void a(int code, String error) {
		File file = new File(activity.localPath);
		if (file.exists() && file.isFile()) {
			file.delete();
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.photoView.setImageResource(activity.defaultImageRes);
				new DownloadDismissTask(activity).run();
			}
		});
	}

	@Override
	public void b(int progress, String status) {
		final String text = progress + "%";
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.progressDialog != null && !activity.isFinishing()) {
					activity.progressDialog.setMessage(text);
				}
			}
		});
	}
}
