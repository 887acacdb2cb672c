/*
 * Forwards WebView download links to the system as ACTION_VIEW intents so another app fetches the
 * file. Only http and https URLs are forwarded; null and other schemes are ignored, and a failed
 * start is only logged.
 */
package com.dradetor.broker.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

class WebViewDownloadListener implements DownloadListener {
    final WebViewActivity activity;

    WebViewDownloadListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            try {
                Intent downIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(downIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
