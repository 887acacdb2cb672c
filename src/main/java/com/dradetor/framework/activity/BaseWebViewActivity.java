package com.dradetor.framework.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.view.TitleBarView;

/**
 * 通用网页页面（支持银行、支付服务协议等），标题取网页标题。
 */
public class BaseWebViewActivity extends BaseActivity {

    private static final String EXTRA_SHOW_TITLE_BAR = "show_title_bar";

    TitleBarView titleBar;
    private WebView webView;

    /**
     * @param url 网页地址
     * @param showTitleBar 是否显示标题栏
     */
    public static void startFromFragment(Fragment fragment, String url, boolean showTitleBar) {
        // The url travels as the intent data and is read back with getDataString in onCreate.
        Intent intent = new Intent(fragment.getActivity(), BaseWebViewActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra(EXTRA_SHOW_TITLE_BAR, showTitleBar);
        fragment.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_base_webview);
        titleBar = (TitleBarView) findViewById(AppResources.ViewIds.common_titlebar);
        // Defaults to true, so a launch without the extra keeps the title bar.
        if (getIntent().getBooleanExtra(EXTRA_SHOW_TITLE_BAR, true)) {
            titleBar.setLeftViewDefaultBack();
            titleBar.setOnBackClickListener(new FinishOnClickListener(this));
        } else {
            titleBar.setVisibility(View.GONE);
        }

        webView = (WebView) findViewById(AppResources.ViewIds.webview);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on for every page this activity loads.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new BaseWebViewClient(this));
        webView.setWebChromeClient(new BaseWebChromeClient(this));
        webView.setDownloadListener(new WebDownloadListener(this));
        webView.loadUrl(getIntent().getDataString());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键先在网页内后退
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // webView is only set partway through onCreate, so it may still be null here.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
