/*
 * Runnable that, when run, finishes the WebViewActivity reached through the given JavaScript
 * interface.
 */
package com.dradetor.broker.activity;

class JsFinishRunnable implements Runnable {
	final WebViewActivity.AppJavascriptInterface jsInterface;

	JsFinishRunnable(WebViewActivity.AppJavascriptInterface jsInterface) {
		this.jsInterface = jsInterface;
	}

	@Override
	public void run() {
		jsInterface.activity.finish();
	}
}
