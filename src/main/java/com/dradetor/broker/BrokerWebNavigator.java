package com.dradetor.broker;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dradetor.broker.activity.WebViewActivity;
import com.dradetor.framework.FrameworkApp;

/**
 * Every web page request from the framework is sent to WebViewActivity with its title bar, and the
 * share flag passed through as given where the start takes one (the for-result start has none).
 */
class BrokerWebNavigator implements FrameworkApp.Router {
    final BrokerApplication application;

    BrokerWebNavigator(BrokerApplication application_) {
        application = application_;
    }

    @Override
    public void openWebPage(Fragment fragment, String url, boolean isShareable) {
        WebViewActivity.start(fragment, url, true, isShareable);
    }

    @Override
    public void openWebPage(Context context, String url, boolean isShareable) {
        WebViewActivity.start(context, url, true, isShareable);
    }

    @Override
    public void openWebPage(Fragment fragment, String url, boolean isShareable, int requestCode) {
        WebViewActivity.startForResult(fragment, url, true, requestCode);
    }

}
