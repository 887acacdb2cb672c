/*
 * Download listener for BaseWebViewActivity. It hands http and https download URLs to another app
 * through a view intent rather than downloading inside the app.
 */
package com.dradetor.framework.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

class WebDownloadListener implements DownloadListener {

    final BaseWebViewActivity activity;

    WebDownloadListener(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype,
                                long contentLength) {
        // A null URL or any other scheme is ignored without feedback.
        if (null != url && (url.startsWith("http://") || url.startsWith("https://"))) {
            // If no app can handle the intent, the exception is caught and only printed.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
