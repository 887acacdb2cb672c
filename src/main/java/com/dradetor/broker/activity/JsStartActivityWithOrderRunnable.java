/*
 * Starts a named screen of this app and passes the order id as the orderId extra. The class is
 * built from the activity package, the name and "Activity", so "GoodsDetail" names
 * com.dradetor.broker.activity.GoodsDetailActivity. Any exception from starting it is printed and
 * otherwise ignored.
 */
package com.dradetor.broker.activity;

import android.content.Intent;

class JsStartActivityWithOrderRunnable implements Runnable {
	final WebViewActivity.AppJavascriptInterface jsInterface;
	final String activityName;
	final String orderId;

	JsStartActivityWithOrderRunnable(WebViewActivity.AppJavascriptInterface jsInterface, String activityName, String orderId) {
		this.jsInterface = jsInterface;
		this.activityName = activityName;
		this.orderId = orderId;
	}

	@Override
	public void run() {
		try {
			Intent intent = new Intent();
			intent.setClassName("com.dradetor.broker", "com.dradetor.broker.activity." + activityName + "Activity");
			intent.putExtra("orderId", orderId);
			jsInterface.activity.context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
