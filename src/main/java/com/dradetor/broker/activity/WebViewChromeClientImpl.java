/*
 * Feeds WebViewActivity from the page. Load progress goes to the progress bar, and each received
 * title sets the title view and shareDescription.
 */
package com.dradetor.broker.activity;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClientImpl extends WebChromeClient {
    final WebViewActivity activity;

    WebViewChromeClientImpl(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The page title is shown unless specifyTitleEnabled is set. In that case specifyTitleText
        // is shown if it is non-empty; otherwise the title view is left as it is. shareDescription
        // gets the page title in every case.
        if (activity.titleView != null && !activity.specifyTitleEnabled) {
            activity.titleView.setText(title);
        } else if (activity.titleView != null && activity.specifyTitleEnabled
                && !TextUtils.isEmpty(activity.specifyTitleText)) {
            activity.titleView.setText(activity.specifyTitleText);
        }
        activity.shareDescription = title;
    }

}
