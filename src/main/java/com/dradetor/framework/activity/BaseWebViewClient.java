/*
 * Web view client for BaseWebViewActivity. It shows the activity's loading indicator when a page
 * starts and hides it when the page finishes. Navigation stays inside the same web view, except
 * tel: links, which go to the dial screen.
 */
package com.dradetor.framework.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradetor.framework.utils.Logger;

class BaseWebViewClient extends WebViewClient {

    final BaseWebViewActivity activity;

    BaseWebViewClient(BaseWebViewActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.showLoading();
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.debug("BaseWebViewActivity", "url:" + url);
        activity.hideLoading();
        // On every finished page, runs a script that calls app.onShare with the result of the
        // page's getShareString.
        view.loadUrl("javascript:app.onShare(getShareString())");
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A tel: URL opens the dial screen with the number filled in rather than placing a call.
        // If starting that screen fails, the error is only printed.
        if (url != null && url.startsWith("tel:")) {
            try {
                Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                activity.startActivity(call);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Every other URL is loaded explicitly in the same view, because returning true below
            // stops the WebView from loading it itself.
            view.loadUrl(url);
        }
        // True marks the URL as handled by the app, for both branches.
        return true;
    }

}
