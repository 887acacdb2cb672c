// Stand-in for the GrowingIO analytics SDK's entry point (the SDK and its service can't be had
// here): it keeps what the app set up - project, URL scheme, the web views it tracks - and
// uploads nothing.
package com.growingio.android.sdk.collection;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class GrowingIO {

    private static String projectId;
    private static String scheme;
    private static final Map<WebView, Boolean> TRACKED_WEB_VIEWS =
            Collections.synchronizedMap(new WeakHashMap<WebView, Boolean>());

    /**
     * Only keeps the id; the real SDK starts collecting events here.
     */
    public static void startTracing(Context context, String id) {
        projectId = id;
    }

    public static void setScheme(String urlScheme) {
        scheme = urlScheme;
    }

    public static void trackWebView(WebView webView, WebChromeClient client) {
        if (webView != null) {
            TRACKED_WEB_VIEWS.put(webView, Boolean.TRUE);
        }
    }
}
