/*
 * Runnable that, when run, calls goBack on the WebViewActivity behind the given JavaScript
 * interface.
 */
package com.dradetor.broker.activity;

class JsRefreshRunnable implements Runnable {
	final WebViewActivity.AppJavascriptInterface jsInterface;

	JsRefreshRunnable(WebViewActivity.AppJavascriptInterface jsInterface) {
		this.jsInterface = jsInterface;
	}

	@Override
	public void run() {
		jsInterface.activity.goBack();
	}
}
