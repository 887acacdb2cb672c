/*
 * Drives page loading in a WebViewActivity. It shows the progress bar while a page loads, keeps
 * http and https links inside the WebView, sends other schemes to the system, and replaces failed
 * loads with an error page.
 */
package com.dradetor.broker.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradetor.framework.constant.AppConfig;
import com.dradetor.framework.utils.Logger;

class WebViewClientImpl extends WebViewClient {
    final WebViewActivity activity;

    WebViewClientImpl(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.debug("WebViewActivity", "url:" + url);
        activity.progressBar.setVisibility(View.GONE);
        // After each load, the page's getShareString() result is passed to app.onShare through a
        // JavaScript URL.
        view.loadUrl("javascript:app.onShare(getShareString())");
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && (url.startsWith("http:") || url.startsWith("https:"))) {
            if (WebViewActivity.isAppHost(url)) {
                // User parameters are appended only to URLs the activity treats as its own host.
                url = activity.appendUserParams(url);
            }
            view.loadUrl(url);
        } else if (url == null) {
            view.loadUrl(AppConfig.ERROR_PAGE_URL);
        } else {
            // Other schemes go out as an ACTION_VIEW intent; if no app takes it, the exception is
            // logged and the link is dropped.
            try {
                Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(web);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning true means the WebView never loads the URL on its own.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        // Ignoring a failure of the error page itself avoids endless reloading.
        if (!AppConfig.ERROR_PAGE_URL.equals(failingUrl)) {
            activity.webView.loadUrl(AppConfig.ERROR_PAGE_URL);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }
}
