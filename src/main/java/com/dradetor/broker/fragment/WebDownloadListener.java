/*
 * Hands web view downloads to another app. For an http or https URL it starts an ACTION_VIEW
 * intent from the fragment, and any exception from starting it is printed and dropped.
 */
package com.dradetor.broker.fragment;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

class WebDownloadListener implements DownloadListener {
    WebViewFragment fragment;

    WebDownloadListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Only http and https URLs are handed off; other schemes are silently ignored.
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                fragment.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
