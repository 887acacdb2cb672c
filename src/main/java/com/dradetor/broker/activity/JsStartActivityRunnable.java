/*
 * Starts a screen of this app by name for JavaScript callers. The class name is the activity
 * package, then the given name, then "Activity", so "Brokerage" opens
 * com.dradetor.broker.activity.BrokerageActivity.
 */
package com.dradetor.broker.activity;

import android.content.Intent;

class JsStartActivityRunnable implements Runnable {
	final WebViewActivity.AppJavascriptInterface jsInterface;
	final String activityName;

	JsStartActivityRunnable(WebViewActivity.AppJavascriptInterface jsInterface, String activityName) {
		this.jsInterface = jsInterface;
		this.activityName = activityName;
	}

	@Override
	public void run() {
		try {
			Intent intent = new Intent();
			intent.setClassName("com.dradetor.broker", "com.dradetor.broker.activity." + activityName + "Activity");
			jsInterface.activity.context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
