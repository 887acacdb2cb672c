/*
 * Forwards the web view's load progress, from 0 to 100, to the fragment's progress bar, which
 * WebPageClient shows and hides around each page.
 */
package com.dradetor.broker.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page load progress in the fragment's progress bar.
 */
class WebProgressClient extends WebChromeClient {
    WebViewFragment fragment;

    WebProgressClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        fragment.progressBar.setProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Only defers to the base class, so the received page title is not used.
        super.onReceivedTitle(view, title);
    }
}
