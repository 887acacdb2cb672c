/*
 * Hosts the app's main tab screen and runs its startup work when created: online config,
 * analytics, the location permission and location updates, push setup, an upgrade check, launch
 * and activation events, a settings request and an optional full-screen start ad. The tab comes
 * from the "tabId" extra. In onCreate it goes through TabsFragment.selectTab, and for later
 * intents through openTabPage together with the "fragmentArgs" extra. The start ad is an ImageView
 * laid over the root layout. While adShowing is true, the first back press removes it; otherwise a
 * first back press only shows a toast, and a second one while exitPending holds finishes the
 * activity.
 */
package com.dradetor.broker.activity;

import android.Manifest.permission;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dradetor.broker.R;
import com.dradetor.broker.api.ApiActions;
import com.dradetor.broker.common.AppPreferences;
import com.dradetor.broker.common.IntentNavigator;
import com.dradetor.broker.common.LocationServiceHelper;
import com.dradetor.broker.common.NotificationHelper;
import com.dradetor.broker.order.LocationPresenter;
import com.dradetor.broker.fragment.TabsFragment;
import com.dradetor.framework.actions.UpgradeChecker;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.analytics.ActionController;
import com.dradetor.framework.analytics.ActionParams;
import com.dradetor.framework.analytics.AppEvents;
import com.dradetor.framework.bean.ADInfo;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.utils.AnalyticsUtil;
import com.dradetor.framework.utils.ConfigStore;
import com.dradetor.framework.utils.ImageLoadHelper;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.StartAdManager;
import com.dradetor.framework.view.ToastHelper;
import com.igexin.sdk.PushManager;
import com.umeng.onlineconfig.OnlineConfigAgent;

import de.greenrobot.event.EventBus;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that ties requestPermissions in requestLocationPermission to the check in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION = 1325;

    View translucenceBg;
    TabsFragment tabsFragment;
    int currentTab;
    ViewGroup rootLayout;

    ImageView adImage;
    Handler delayHandler = new Handler();
    /**
     * True from the moment showAd adds the ad image until onBackPressed removes it.
     */
    boolean adShowing = false;

    Runnable hideAdTask = new MainDelayedTask(this);

    /**
     * Set by the first back press; while it stays true, the next back press finishes the activity.
     */
    boolean exitPending = false;
    /**
     * Receives message 0 three seconds after each first back press.
     */
    Handler exitHandler = new MainHandler(this);

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; while registered, String events posted on the
        // default bus reach onEventMainThread.
        EventBus.getDefault().register(this);
        AppPreferences.getInstance(this).put("first_launch", false);

        initOnlineConfig();
        AnalyticsUtil.initAnalytics(this);
        requestLocationPermission();
        Logger.debug("GetuiSdk", "initializing sdk...");
        PushManager.getInstance().initialize(this.getApplicationContext());
        // View lookups come after this call, including the root layout looked up inside showAd.
        setContentView(R.layout.activity_main);

        translucenceBg = findViewById(R.id.translucence_bg);
        tabsFragment = (TabsFragment) getSupportFragmentManager().findFragmentById(R.id.tabs_fragment);
        // -1 means there is no "tabId" extra. For example, an intent with tabId 2 selects tab 2,
        // while a plain launch falls back to tab 0; "fragmentArgs" is not read here.
        int selectedTab = getIntent().getIntExtra("tabId", -1);
        if (selectedTab != -1) {
            tabsFragment.selectTab(selectedTab);
        } else {
            tabsFragment.selectTab(0);
        }
        UpgradeChecker.checkUpgrade(this, ApiActions.resolveUrl(ApiActions.UPGRADE_URL));
        new LocationPresenter(this).uploadLocation();
        NotificationHelper.handlePushIntent(this);
        IntentNavigator.handleJumpTo(this);
        reportAppActive();
        checkVersion();
        showAd();
        onSetupDone();
    }

    private void requestLocationPermission() {
        // Below Android 6.0 location permissions are granted at install, so location starts
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks only when neither coarse nor fine location is granted, so holding either one is
            // enough to start location.
            if (checkSelfPermission(permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{permission.ACCESS_COARSE_LOCATION, permission.ACCESS_FINE_LOCATION},
                        REQUEST_LOCATION);
            } else {
                LocationServiceHelper.startLocationThrottled(this);
            }
        } else {
            LocationServiceHelper.startLocationThrottled(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_LOCATION) {
            // Only the first result is checked, which is coarse location in the order requested
            // above; an empty array counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LocationServiceHelper.startLocationThrottled(this);
            } else {
                ToastHelper.makeText(this, R.string.tip_location_permission, 1).show();
            }
        }
    }


    @Override public void onResume() {
        super.onResume();
    }

    private void showAd(){
        // With no current ad, no overlay is added, nothing is scheduled and adShowing stays false.
        final ADInfo info = StartAdManager.getCurrentAd(this);
        if (info != null){
            rootLayout = (ViewGroup) findViewById(R.id.rl_main_root);
            adImage = new ImageView(this);
            adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // MATCH_PARENT on both axes, and being added last, make the image cover the whole root
            // layout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            ImageLoadHelper.loadImage(info.img, adImage, 0);
            rootLayout.addView(adImage, params);
            adShowing = true;
            // The image gets a click listener only when the ad has a link.
            if (!TextUtils.isEmpty(info.href)){
                adImage.setOnClickListener(new MainAdClickListener(this, info));
            }
            delayHandler.postDelayed(hideAdTask, 3000);
        }
    }

    /**
     * Needs adImage to exist, so it is only valid after showAd has added an ad; animation events
     * go to a MainAnimationListener built with this activity.
     */
    final void slideOutAd(){
        Animation slideUpOut = AnimationUtils.loadAnimation(context, R.anim.anim_slide_top);
        slideUpOut.setAnimationListener(new MainAnimationListener(this));
        adImage.startAnimation(slideUpOut);
    }

    private void initOnlineConfig() {
        OnlineConfigAgent.getInstance().updateOnlineConfig(context);
        OnlineConfigAgent.getInstance().setDebugMode(false);
        MainOnlineConfigListener listener = new MainOnlineConfigListener(this);
        OnlineConfigAgent.getInstance().setOnlineConfigListener(listener);
    }

    private void reportAppActive() {
        // The launch event goes out on every creation of this activity.
        sendMessage(AppEvents.APP_LAUNCH, null, ActionParams.buildJson("app",
                "driver"));
        // The "app_active" flag is persisted in ConfigStore, so the activation event goes out only
        // while the stored flag is still false.
        if (!ConfigStore.of(context).getBoolean("app_active", false)) {
            ConfigStore.of(context).put("app_active", true);
            sendMessage(AppEvents.APP_ACTIVE, null, ActionParams.buildJson("app",
                    "driver"));
        }
        ActionController.getInstance().scheduleSeconds(5);
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent; handleIntentTab reads its extras
        // through getIntent and would otherwise see the intent that created the activity.
        setIntent(intent);
        NotificationHelper.handlePushIntent(this);
        IntentNavigator.handleJumpTo(this);
        handleIntentTab();
    }

    private void handleIntentTab() {
        // Unlike onCreate, this passes "fragmentArgs" too (-1 when absent); an intent without
        // "tabId" leaves the tab unchanged.
        int selectedTab = getIntent().getIntExtra("tabId", -1);
        int tabState = getIntent().getIntExtra("fragmentArgs", -1);
        if (selectedTab != -1) {
            tabsFragment.openTabPage(selectedTab, tabState);
        }
    }

    /**
     * Called as the last step of onCreate, after the ad and all startup requests have been
     * started.
     */
    public void onSetupDone() {
    }

    public void hideTabs() {
        // commitAllowingStateLoss lets this run after the state is saved without throwing, but the
        // change can be lost on restore.
        getSupportFragmentManager().beginTransaction().hide(tabsFragment).commitAllowingStateLoss();
    }

    public void showTabs() {
        getSupportFragmentManager().beginTransaction().show(tabsFragment).commitAllowingStateLoss();
    }

    public void selectTab(int tabId) {
        // currentTab is updated only here and in selectTabWithArgs.
        currentTab = tabId;
        this.tabsFragment.selectTab(tabId);
    }

    public void selectTabWithArgs(int tabId, int args) {
        currentTab = tabId;
        this.tabsFragment.openTabPage(currentTab, args);
    }

    @Override
    public void onBackPressed() {
        try {
            // While the ad is up, back only removes it and does not count toward exiting.
            if (adShowing){
                adShowing = false;
                if (adImage != null){
                    rootLayout.removeView(adImage);
                }
                return;
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        // Example: the first press sets exitPending and shows the exit hint; a second press while
        // it is still true finishes the activity and cancels the toast.
        if (!exitPending) {
            exitPending = true;
            ToastHelper.makeCustomText(getApplicationContext(), R.string.again_exit, R.mipmap.ic_launcher, 1).setCenter(Gravity.CENTER).show();
            exitHandler.sendEmptyMessageDelayed(0, 3000);
        } else {
            finish();
            ToastHelper.cancelToast();
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static void start(Context context, int tabId, int tabState) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP removes activities above an existing MainActivity in the task; the extras then
        // arrive through onNewIntent or a fresh onCreate, depending on its launch mode.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tabId", tabId);
        intent.putExtra("fragmentArgs", tabState);
        context.startActivity(intent);
    }

    public void setTranslucenceVisible(boolean value) {
        // GONE rather than INVISIBLE, so the hidden background takes no layout space.
        translucenceBg.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    /**
     * 检查配置信息
     */
    public void checkVersion() {
        ApiRequests.getSettings(context, new MainSettingsCallback(this, context, false));
    }

    public void fetchUserData(String phoneNum) {
        // phoneNum is not part of the request; it is handed to the callback along with this
        // activity.
        ApiRequests.getLocationList(context, new MainCityDataCallback(this, context, false, phoneNum));
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(String eventCode) {
        if ("check_home_page_display_map_guide".equals(eventCode)) {
        }
    }

}
