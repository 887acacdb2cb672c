/*
 * Splash screen. Before super.onCreate it stores the screen size in ConfigStore, sets the common
 * HTTP headers and creates the storage directories. It then shows its layout fading in over two
 * seconds and requests start ads. navigateNext picks the next screen from the login state and the
 * first_launch preference, then closes the splash so it is not left on the back stack.
 */
package com.dradetor.broker.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.dradetor.broker.BrokerApplication;
import com.dradetor.broker.R;
import com.dradetor.broker.common.AppPreferences;
import com.dradetor.framework.ServerConfig;
import com.dradetor.framework.http.HttpClient;
import com.dradetor.framework.utils.ConfigStore;
import com.dradetor.framework.utils.DensityUtils;
import com.dradetor.framework.utils.StartAdManager;
import com.dradetor.framework.utils.StoragePaths;

public class StartActivity extends Activity {

    /**
     * Set to this in onCreate and used by navigateNext for the session check.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Width and height are stored under the keys "width" and "height" before any layout is
        // shown.
        ConfigStore sharedPreferences = ConfigStore.getInstance(this);
        sharedPreferences.put("width", DensityUtils.getScreenWidth(StartActivity.this));
        sharedPreferences.put("height", DensityUtils.getScreenHeight(StartActivity.this));

        // 初始化公共的请求头
        HttpClient.initCommonHeaders();
        // Uses the application context, so the directory setup does not hold on to this activity.
        StoragePaths.initDirs(getApplicationContext());

        super.onCreate(savedInstanceState);

        View view = View.inflate(this, R.layout.activity_start, null);
        setContentView(view);
        context = this;

        // 渐变展示
        AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
        // The 2000 ms fade from 0.3 to full opacity is the splash length; SplashAnimationListener
        // calls navigateNext when it ends.
        aa.setDuration(2000);

        // setAnimation starts the fade when the view is first drawn. The listener attached next is
        // therefore in place before the animation can begin or end.
        view.setAnimation(aa);

        aa.setAnimationListener(new SplashAnimationListener(this));

        if (ServerConfig.isNonProduction()) {
            initCompat();
        }

        // Ads are requested with the application context, in parallel with the fade.
        StartAdManager.requestAds(getApplicationContext());
    }

    @TargetApi(11)
    private void initCompat() {
    }

    /**
     * When logged in MainActivity is started. Otherwise first_launch, default true, picks the
     * intro story over MainActivity.
     */
    final void navigateNext() {
        boolean isLogin = BrokerApplication.getInstance2().sessionManager.hasToken(context);
        if (!isLogin) {
            boolean first_launch = AppPreferences.getInstance(this).getBoolean("first_launch", true);
            if (first_launch) {
                startActivity(new Intent(this, StoryActivity.class));
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Finishing the splash means that pressing back on the next screen does not return here.
        finish();
    }
}
