/*
 * Steers WebViewFragment's web view. The progress bar is shown while a page loads and hidden when
 * it finishes, after which the page's share string is requested through a JavaScript call. Every
 * link click is taken over: web links open in a new WebViewActivity, other schemes go to an
 * ACTION_VIEW intent, and a load error switches the view to the app's error page.
 */
package com.dradetor.broker.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradetor.broker.activity.WebViewActivity;
import com.dradetor.framework.constant.AppConfig;
import com.dradetor.framework.utils.Logger;

class WebPageClient extends WebViewClient {
    WebViewFragment fragment;

    WebPageClient(WebViewFragment fragmentActivity) {
        this.fragment = fragmentActivity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        fragment.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.debug("WebViewActivity", "url:" + url);
        fragment.progressBar.setVisibility(View.GONE);
        // Evaluates app.onShare(getShareString()) in the loaded page after every page finishes.
        view.loadUrl("javascript:app.onShare(getShareString())");
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && (url.startsWith("http:") || url.startsWith("https:"))) {
            // Only URLs on carrier-portal.example get appendVersionParam before they are opened.
            if (WebViewFragment.isHostIn(url, "carrier-portal.example")) {
                url = fragment.appendVersionParam(url);
            }
            WebViewActivity.start(fragment.getActivity(), url, true, true);
        } else if (url == null) {
            // A null URL still starts WebViewActivity, passing null as the URL and false as the
            // last flag.
            WebViewActivity.start(fragment.getActivity(), url, true, false);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                fragment.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning true in every branch stops this web view from loading the URL itself.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // This is skipped when the error page itself fails, which would otherwise load it again
        // and again.
        if (!AppConfig.ERROR_PAGE_URL.equals(failingUrl)) {
            fragment.webView.loadUrl(AppConfig.ERROR_PAGE_URL);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }


}
