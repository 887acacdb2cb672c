/*
 * Handles a URL opened from a web page. It goes to a goods or order detail screen when the data
 * contains the matching keyword, otherwise launches the start screen for a plain VIEW intent, and
 * finishes in every case.
 */
package com.dradetor.broker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dradetor.broker.common.IntentNavigator;

/**
 * webview用scheme启动app跳转
 */
public class HostWebRedirectActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Translucent);
        String action = getIntent().getAction();
        String dataString = getIntent().getDataString();
        // goodsDetail is checked first, so data containing both keywords goes to goods detail. The
        // id is everything after the keyword and one more character, e.g. data ending in
        // "goodsDetail/42" gives "42".
        if (!TextUtils.isEmpty(dataString) && dataString.indexOf("goodsDetail") != -1) {
            // 从webView跳入,本地跳到app详情页
            IntentNavigator.startGoodsDetail(this, dataString.substring(dataString.indexOf("goodsDetail")+"goodsDetail".length()+1));
        } else if (!TextUtils.isEmpty(dataString) && dataString.indexOf("orderDetail") != -1) {
            // 从webView跳入,本地跳到app详情页
            IntentNavigator.startOrderDetail(this, dataString.substring(dataString.indexOf("orderDetail")+"orderDetail".length()+1));
        } else if (Intent.ACTION_VIEW.equals(action)) {
            // 启动app首页
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClassName(getPackageName(), StartActivity.class.getName());
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // These flags start the app the same way a launcher tap would.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
        }
        // Finishes in every branch; with no matching data and no VIEW action, it simply closes.
        finish();
    }
}
