package com.dradetor.uilib.huanxin.activity;

/**
 * Hides the download dialog of the big-image screen.
 */
class DownloadDismissTask implements Runnable {

	final ShowBigImageActivity activity;

	DownloadDismissTask(ShowBigImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing() && activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}
}
