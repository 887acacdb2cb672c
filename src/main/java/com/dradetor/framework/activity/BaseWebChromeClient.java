/*
 * Chrome client for BaseWebViewActivity that logs each load progress value and copies every title
 * it receives into the activity's title bar.
 */
package com.dradetor.framework.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dradetor.framework.utils.Logger;

class BaseWebChromeClient extends WebChromeClient {

    final BaseWebViewActivity activity;

    BaseWebChromeClient(BaseWebViewActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress only goes to the debug log; no view is updated from it.
        Logger.debug("newProgress:" + newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The default handling runs first, and then the title is set on the bar.
        activity.titleBar.setTitle(title);
    }

}
