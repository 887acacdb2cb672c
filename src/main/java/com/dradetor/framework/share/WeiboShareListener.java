/*
 * Reports the end of a Weibo request for ShareWeiboActivity: on success or exception it sends the
 * matching share event with the bundle's JSON, shows a toast and finishes the activity.
 */
package com.dradetor.framework.share;

import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.analytics.ShareEvents;
import com.dradetor.framework.utils.Logger;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class WeiboShareListener implements RequestListener {

	final ShareWeiboActivity activity;

	WeiboShareListener(ShareWeiboActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onWeiboException(WeiboException e) {
		// The exception message is only logged; the user sees the generic failure string.
		Logger.warn(e.getMessage());

		activity.sendMessage(ShareEvents.WeiboShareEvents.WB_FAILED, null, ShareUtils.buildShareJsonFromBundle(activity.shareBundle));
		Toast.makeText(activity.getApplicationContext(), AppResources.StringIds.share_failed, Toast.LENGTH_SHORT).show();
		// Both paths end the activity, so each request yields one outcome event and the screen
		// closes whether or not the share went through.
		activity.finish();
	}

	@Override
	public void onComplete(String response) {
		activity.sendMessage(ShareEvents.WeiboShareEvents.WB_OK, null, ShareUtils.buildShareJsonFromBundle(activity.shareBundle));
		Toast.makeText(activity.getApplicationContext(), AppResources.StringIds.share_success, Toast.LENGTH_SHORT).show();
		activity.finish();
	}

}
