/*
 * Applies the page's request about the top-right share button of WebViewActivity. Status "1" shows
 * the button and marks sharing as using web data; any other value, including null, clears that
 * flag.
 */
package com.dradetor.broker.activity;

import android.view.View;

class JsSetRightButtonRunnable implements Runnable {
    final String status;
    final WebViewActivity.AppJavascriptInterface jsInterface;

    JsSetRightButtonRunnable(WebViewActivity.AppJavascriptInterface jsInterface, String status) {
        this.jsInterface = jsInterface;
        this.status = status;
    }

    @Override
    public void run() {
        // When the activity has no shareButton, nothing changes, not even the flag.
        if (jsInterface.activity.shareButton != null) {
            if ("1".equals(status)) {
                jsInterface.activity.shareWithWebData = true;
                jsInterface.activity.shareButton.setVisibility(View.VISIBLE);
            } else {
                jsInterface.activity.shareWithWebData = false;
                // 如果分享功能没有开启，则隐藏右上角按钮
                if (!jsInterface.activity.shareControlEnabled) {
                    jsInterface.activity.shareButton.setVisibility(View.GONE);
                }
            }
        }
    }
}
