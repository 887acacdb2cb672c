/*
 * Shows a web page in a WebView inside a fragment. The URL must be given through setUrl before the
 * view is created. onCreateView then configures the WebView, writes login cookies for the
 * launching intent's URL, adds query parameters to URLs on the app's domain and loads the page.
 * onReload steps back through page history before falling back to the base reload.
 */
package com.dradetor.broker.fragment;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.dradetor.broker.BrokerApplication;
import com.dradetor.broker.R;
import com.dradetor.broker.db.User;
import com.dradetor.broker.db.UserStore;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.framework.utils.AppInfo;
import com.dradetor.framework.view.LineProgressBar;

public class WebViewFragment extends BaseFragment {

    private static final String TAG = "WebViewActivity";
    public static final String KEY_SHARE_CONTROL = "webView_share_control";
    public static final String KEY_SHARE_CONTENT = "webView_share_content";

    LineProgressBar progressBar;
    WebView webView;
    TextView titleView;

    /**
     * Set by setUrl and read once in onCreateView.
     */
    private String url;

    /**
     * Builds the parameter string that appendVersionParam adds.
     */
    RequestParams urlHelper = new RequestParams();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's own top bar is hidden in this fragment.
        View view = inflater.inflate(R.layout.activity_webview, null);
        view.findViewById(R.id.top_bar).setVisibility(View.GONE);
        progressBar = (LineProgressBar) view.findViewById(R.id.progress);
        webView = (WebView) view.findViewById(R.id.webview);
        WebSettings ws = webView.getSettings();
        // Appends the app name and version to the default user agent string.
        ws.setUserAgentString(ws.getUserAgentString() + " Android/cargolink-broker/" + AppInfo.getVersionName());
        ws.setJavaScriptEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setAppCachePath(getActivity().getFilesDir().getAbsolutePath() + "/web_cache");
        ws.setAppCacheEnabled(true);
        webView.setWebViewClient(new WebPageClient(this));
        webView.setWebChromeClient(new WebProgressClient(this));
        webView.setDownloadListener(new WebDownloadListener(this));
        // Runs before loadUrl, so the cookies are in place for the first request.
        syncCookies();
        // Only URLs on the app's domain get extra query parameters.
        if (isHostIn(url, "cargolink.example")) {
            url = appendVersionParam(url);
        }
        if (webView != null) {
            webView.loadUrl(url);
            // removeJavascriptInterface exists only from HONEYCOMB on, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
            }
        }
        return view;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onReload() {
        // Goes back in page history when possible; the base reload is used only at the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onReload();
        }
    }

    /**
     * Clears every cookie. Then, when a user record is found and the intent's data URL is on the
     * app's host, it sets three cookies for that URL: one named by the access token holding the
     * nickname, a uid and a version. The cookies go to the intent's URL, not to url. Any exception
     * is printed, and the page then loads without them.
     */
    private void syncCookies() {
        User pu = UserStore.findUserById(BrokerApplication.getInstance2().sessionManager.getUserId(context));
        try {
            CookieSyncManager syncManager = CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            String cookieUrl = getActivity().getIntent().getDataString();
            if (pu != null && !TextUtils.isEmpty(cookieUrl) && isAppHost(cookieUrl)) {
                cookieManager.setCookie(getActivity().getIntent().getDataString(), pu.getAccessToken() + "=" + pu.getNickname());
                cookieManager.setCookie(getActivity().getIntent().getDataString(), "uid=" + pu.getUserId());
                cookieManager.setCookie(getActivity().getIntent().getDataString(), "version=" + AppInfo.getVersionName());
            }
            syncManager.sync();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static boolean isAppHost(String target) {
        String host = Uri.parse(target).getHost();
        return host != null && (host.equalsIgnoreCase("cargolink.example")
                || host.toLowerCase().endsWith(".cargolink.example"));
    }

    /** True when the URL's host is the domain or one of its subdomains, not when it only mentions it. */
    static boolean isHostIn(String url, String domain) {
        // A null URL gives false. Only the host is lowercased, so a subdomain match needs domain
        // in lower case.
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase(domain) || host.toLowerCase().endsWith("." + domain));
    }

    /**
     * Appends the built parameters only when the URL has no "?"; a URL that already has a query,
     * or null, comes back unchanged.
     */
    final String appendVersionParam(String url) {
        if (url != null && url.indexOf("?") == -1) {
            url = url + urlHelper.buildPostData(context);
        }
        return url;
    }

}
