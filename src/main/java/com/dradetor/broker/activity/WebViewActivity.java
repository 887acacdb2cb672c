/*
 * Hosts a WebView that loads the URL carried as the intent's data, with an optional title bar, a
 * share button and a JavaScript bridge named "app". onCreate wires the views and settings. When
 * the URL's host is in the app's domain, it replaces the cookie store with the logged-in user's
 * cookies and appends user request parameters to the URL, then loads the page. Bridge calls from
 * the page arrive off the main thread and are posted to the activity's handler as runnables.
 * Sharing uses either the data the page passed through onShare or a default bundle built from the
 * page URL.
 */
package com.dradetor.broker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.dradetor.broker.BrokerApplication;
import com.dradetor.broker.R;
import com.dradetor.broker.db.User;
import com.dradetor.broker.db.UserStore;
import com.dradetor.broker.fragment.GoodsListFragment;
import com.dradetor.broker.tracking.MainEvents;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.framework.share.ShareBundle;
import com.dradetor.framework.share.ShareUtils;
import com.dradetor.framework.utils.AppInfo;
import com.dradetor.framework.utils.CityUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.LineProgressBar;
import com.growingio.android.sdk.collection.GrowingIO;

import java.util.Map;

/**
 * Callers open it through the static start overloads. All of them store the URL as intent data and
 * set the show_title_bar flag; the other extras are optional.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "WebViewActivity";

    public static final String SHARE_CONTROL_EXTRA = "webView_share_control";
    public static final String SHARE_CONTENT_EXTRA = "webView_share_content";

    TextView shareButton;
    WebView webView;
    LineProgressBar progressBar;

    TextView titleView;

    /**
     * These three stay false or null when the title bar is hidden, because onCreate reads their
     * extras only in the visible-bar branch.
     */
    boolean shareControlEnabled;
    boolean specifyTitleEnabled;
    String specifyTitleText;

    MessageHandler handler;

    protected ShareBundle shareContent;

    /**
     * Used by appendUserParams to build the parameter text added to app-domain URLs.
     */
    RequestParams paramBuilder = new RequestParams();
    String shareDescription;
    /**
     * Holds the raw argument from the page's last onShare call, and shareWebPage parses it again
     * at click time. It stays null until the page calls onShare.
     */
    String shareJson;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created on the main thread, so runnables posted from bridge methods run
        // on the main thread, where views may be touched.
        handler = new MessageHandler();
        setContentView(R.layout.activity_webview);
        boolean showTitleBar = getIntent().getBooleanExtra("show_title_bar", true);
        // With the top bar hidden, titleView and shareButton remain null, so any code that touches
        // them must check first.
        if (!showTitleBar) {
            findViewById(R.id.top_bar).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_back).setOnClickListener(this);
            titleView = (TextView) findViewById(R.id.title);
            shareButton = (TextView) findViewById(R.id.btn_share);
            shareButton.setOnClickListener(this);

            Intent intent = getIntent();
            shareControlEnabled = intent.getBooleanExtra(SHARE_CONTROL_EXTRA, false);
            specifyTitleEnabled = intent.getBooleanExtra("is_specify_title", false);
            specifyTitleText = intent.getStringExtra("specify_title_str");
        }

        progressBar = (LineProgressBar) findViewById(R.id.progress);
        webView = (WebView) findViewById(R.id.webview);
        webView.addJavascriptInterface(new AppJavascriptInterface(), "app");
        WebSettings settings = webView.getSettings();
        String ua = settings.getUserAgentString();
        // The suffix lets pages recognise the app and its version from the user agent.
        settings.setUserAgentString(
                ua + " Android/freight-broker/" + AppInfo.getVersionName()
        );
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCachePath(getFilesDir().getAbsolutePath() + "/web_cache");
        settings.setAppCacheEnabled(true);
        webView.setWebViewClient(new WebViewClientImpl(this));
        WebViewChromeClientImpl webChromeClient = new WebViewChromeClientImpl(this);
        webView.setWebChromeClient(webChromeClient);
        try {
            GrowingIO.trackWebView(webView, webChromeClient);
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.setDownloadListener(new WebViewDownloadListener(this));
        // Cookies are written before loadUrl so that the first request already carries them.
        syncCookies();
        Logger.debug("WebviewActivity", "url: " + getIntent().getDataString());

        String url = getIntent().getDataString();

        // Only app-domain URLs get user parameters; pages on other hosts load exactly as given.
        if (isAppHost(url)) {
            url = appendUserParams(url);
        }

        webView.loadUrl(url);

        // Remove the JavaScript bridges the platform adds on its own
        if (Build.VERSION.SDK_INT >= 11) {
            // removeJavascriptInterface exists only from API 11, which is why these calls sit
            // under the version check.
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
    }

    /**
     * Appends the output of buildPostData directly, and only when the URL has no "?" yet. For
     * example, a URL ending in "/page" gets the parameters, while "/page?id=3" comes back
     * unchanged. A null URL is returned as null.
     */
    String appendUserParams(String url) {
        if (url != null && url.indexOf("?") == -1) {
            return url + paramBuilder.buildPostData(context);
        }
        return url;
    }

    /**
     * Accepts the domain itself or any subdomain, compared in lower case. For example, host
     * "M.freight.example" becomes "m.freight.example", which ends with ".freight.example" and
     * passes. "xfreight.example" fails both tests because the dot before the suffix is required. A
     * null URL or a URL without a host returns false.
     */
    static boolean isAppHost(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        return host.equals("freight.example") || host.endsWith(".freight.example");
    }

    private void syncCookies() {
        // Looks up the user by the session's current id. A null result means no cookies are added
        // after the clear below.
        User user = UserStore.findUserById(BrokerApplication
                .getInstance2().sessionManager.getCurrentUserId(context));

        try {
            // createInstance is called before CookieManager is used, as older platforms require,
            // and sync at the end pushes the changes to storage.
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            // Every existing cookie is cleared first, so cookies from an earlier user or page
            // never reach this load. For non-app hosts the store is left empty.
            cookieManager.removeAllCookie();
            if (user != null && isAppHost(getIntent().getDataString())) {
                cookieManager.setCookie(getIntent().getDataString(), user.getAccessToken()
                        + "=" + user.getNickname());
                cookieManager.setCookie(getIntent().getDataString(), "uid=" + user.getUserId());
                cookieManager.setCookie(getIntent().getDataString(), "version=" + AppInfo.getVersionName());
            }
            cookieSyncManager.sync();
        } catch (Exception e) {
            // Any cookie failure is only printed, and the page still loads without cookies.
            e.printStackTrace();
        }
    }

    public static void start(Context context, String url, boolean showTitleBar) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra("show_title_bar", showTitleBar);
        context.startActivity(intent);
    }

    public static void start(Context context, String url, boolean showTitleBar, boolean showShareButton) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra("show_title_bar", showTitleBar);
        intent.putExtra(SHARE_CONTROL_EXTRA, showShareButton);
        context.startActivity(intent);
    }

    public static void start(Context context, String url, boolean showTitleBar,
                             boolean showShareButton, boolean isSpecifyTitle, String specifyTitleText) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra("show_title_bar", showTitleBar);
        intent.putExtra(SHARE_CONTROL_EXTRA, showShareButton);
        intent.putExtra("is_specify_title", isSpecifyTitle);
        intent.putExtra("specify_title_str", specifyTitleText);
        context.startActivity(intent);
    }

    /**
     * Share control is switched on only when a bundle is given. A null bundle leaves both share
     * extras unset, so onCreate reads the default false.
     */
    public static void start(Context context, String url, boolean showTitleBar, ShareBundle shareBundle) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra("show_title_bar", showTitleBar);
        if (shareBundle != null) {
            intent.putExtra(SHARE_CONTROL_EXTRA, true);
            intent.putExtra(SHARE_CONTENT_EXTRA, shareBundle);
        }
        context.startActivity(intent);
    }

    public static void start(Fragment fragment, String url, boolean showTitleBar) {
        Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra("show_title_bar", showTitleBar);
        fragment.startActivity(intent);
    }

    public static void start(Fragment fragment, String url, boolean showTitleBar, boolean showShareButton) {
        Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra("show_title_bar", showTitleBar);
        intent.putExtra(SHARE_CONTROL_EXTRA, showShareButton);
        fragment.startActivity(intent);
    }

    public static void start(Fragment fragment, String url, boolean showTitleBar, ShareBundle shareBundle) {
        Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra("show_title_bar", showTitleBar);
        if (shareBundle != null) {

            intent.putExtra(SHARE_CONTROL_EXTRA, true);
            intent.putExtra(SHARE_CONTENT_EXTRA, shareBundle);
        }
        fragment.startActivity(intent);
    }

    /**
     * The overridden finish always sets RESULT_OK, so the caller receives that code however the
     * page closes: the bar's back button, the back key or the page's closeWebPage.
     */
    public static void startForResult(Fragment fragment, String url, boolean showTitleBar, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra("show_title_bar", showTitleBar);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Has no message handling of its own and serves only as the target for posted runnables.
     */
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    }

    /**
     * Page scripts reach these methods through the global "app" object. They run on a WebView
     * bridge thread, so every method that changes the UI wraps the work in a runnable posted to
     * handler.
     */
    class AppJavascriptInterface {
        final WebViewActivity activity = WebViewActivity.this;

        @JavascriptInterface
        public boolean isLogin() {
            // Answers directly without posting, since it only reads session state.
            return BrokerApplication.getInstance2().sessionManager.isLoggedIn(context);
        }

        @JavascriptInterface
        public void startActivity(String activityName) {
            JsStartActivityRunnable runnable = new JsStartActivityRunnable(this, activityName);
            handler.post(runnable);
        }

        @JavascriptInterface
        public void startActivity(String activityName, String orderId) {
            JsStartActivityWithOrderRunnable runnable =
                    new JsStartActivityWithOrderRunnable(this, activityName, orderId);
            handler.post(runnable);
        }

        @JavascriptInterface
        public void closeWebPage() {
            JsFinishRunnable runnable = new JsFinishRunnable(this);
            handler.post(runnable);
        }

        @JavascriptInterface
        public void back() {
            JsRefreshRunnable runnable = new JsRefreshRunnable(this);
            handler.post(runnable);
        }

        @JavascriptInterface
        public void onShare(String arg) {
            // Stored before parsing so that shareWebPage can parse the same text when the share
            // button is clicked.
            shareJson = arg;
            Map<String, String> shareMap = CityUtils.parseQuery(shareJson, true);
            // An argument without a shareFlag key passes an empty flag to the runnable.
            String shareFlag = "";
            if (shareMap.containsKey("shareFlag")) {
                shareFlag = shareMap.get("shareFlag");
            }

            JsSetRightButtonRunnable setBtnRunnable = new JsSetRightButtonRunnable(this, shareFlag);
            handler.post(setBtnRunnable);
        }
    }

    /**
     * When true, the share button uses the page's onShare data instead of the default bundle. It
     * starts false.
     */
    boolean shareWithWebData;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                goBack();
                break;

            case R.id.btn_share:
                Logger.info("********************* mShareWithWebData = " + shareWithWebData);
                if (shareWithWebData) {
                    shareWebPage();
                } else {
                    share();
                }
                break;
        }
    }

    private void shareWebPage() {


        // Missing keys fall back to empty strings, so the share still starts with whatever fields
        // the page supplied. The "content" value goes in the share-type position.
        Map<String, String> webShare = CityUtils.parseQuery(shareJson, true);
        Logger.info("********************* webShare = " + webShare.toString());

        String shareType = "";
        if (webShare.containsKey("content")) {
            shareType = webShare.get("content");
        }
        String shareTitle = "";
        if (webShare.containsKey("title")) {
            shareTitle = webShare.get("title");
        }
        String shareDescription = "";
        if (webShare.containsKey("description")) {
            shareDescription = webShare.get("description");
        }
        String shareUrl = "";
        if (webShare.containsKey("webUrl")) {
            shareUrl = webShare.get("webUrl");
        }
        String shareIcon = "";
        if (webShare.containsKey("thumbUrl")) {
            shareIcon = webShare.get("thumbUrl");
        }

        // The current page URL is passed alongside the page-supplied webUrl, and the same pair
        // feeds the tracking event below.
        ShareUtils.startShare(this, getIntent().getDataString(),
                shareType, shareTitle, shareDescription, shareUrl, shareIcon);

        // The banner share event is sent only when isStartedFrom reports GoodsListFragment as the
        // launcher.
        if (isStartedFrom(GoodsListFragment.class)){
            sendMessage(MainEvents.BannerEvents.shareButtonClick, null,
                    ShareUtils.buildShareJson(getIntent().getDataString(), shareUrl));
        }

    }

    public void share() {
        // Builds the default bundle once and reuses it on later clicks. Title and description both
        // take shareDescription, or the default string resource when it is null or empty, and the
        // URL is the page's own.
        if (shareContent == null) {
            shareContent = new ShareBundle();
            if (!TextUtils.isEmpty(shareDescription)) {
                shareContent.shareTitle = shareDescription;
                shareContent.shareDescription = shareDescription;
            } else {
                shareContent.shareTitle = getString(R.string.share_defualt_description);
                shareContent.shareDescription = getString(R.string.share_defualt_description);
            }
            shareContent.shareUrl = getIntent().getDataString();
        }

        ShareUtils.startShareBundle(this, shareContent);
    }

    protected void goBack() {
        // Steps back through the page history first, and closes the activity only when there is no
        // history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors goBack for the hardware back key. Other keys get no handling here, and false is
        // returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    public void finish() {
        // The result is set here because every close path, including the bridge's closeWebPage,
        // ends in this method.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView's own onResume and onPause, available from API 11, resume and pause the
        // page's processing along with the activity.
        if (webView != null && Build.VERSION.SDK_INT >= 11) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume so the page does not keep working while the activity is in the
        // background.
        if (webView != null && Build.VERSION.SDK_INT >= 11) {
            webView.onPause();
        }
    }
}
