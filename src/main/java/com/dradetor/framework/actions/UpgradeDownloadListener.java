package com.dradetor.framework.actions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.dradetor.framework.service.UpdateDownloadService;

/**
 * 开始下载新版本安装包，下载完成后自动安装。
 */
class UpgradeDownloadListener implements DialogInterface.OnClickListener {
	final Activity activity;
	final String url;
	final String version;

	UpgradeDownloadListener(Activity activity, String url, String version) {
		this.activity = activity;
		this.url = url;
		this.version = version;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, UpdateDownloadService.class);
		intent.setAction(UpdateDownloadService.ACTION_START_DOWNLOAD);
		intent.putExtra(UpdateDownloadService.EXTRA_URL, url);
		intent.putExtra(UpdateDownloadService.EXTRA_FILE_NAME, activity.getPackageName() + "_" + version + ".apk");
		intent.putExtra(UpdateDownloadService.EXTRA_AUTO_INSTALL, true);
		activity.startService(intent);
	}
}
