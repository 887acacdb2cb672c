package com.dradetor.framework.actions;

import android.app.Activity;

import com.dradetor.framework.http.HttpClient;

/**
 * 启动时检查新版本：有新版本时询问是否下载，下载交给 UpdateDownloadService；没有新版本不提示。
 */
public class UpgradeChecker {

	public static void checkUpgrade(Activity activity, String url) {
		HttpClient.postParams(activity, url, null, new UpgradeCallback(activity));
	}
}
