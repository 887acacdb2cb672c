/*
 * Shows a bottom share panel for a ShareBundle passed in the intent, and sends its content to a
 * WeChat chat or timeline, a Weibo compose screen, the SMS app, a chat group hook or a driver
 * picker. onCreate reads the option flags and registers the WeChat API. It then either shares
 * straight to the timeline with no panel, or builds the panel, starts the thumbnail download and
 * watches the sent SMS box. Each channel click logs an analytics event, starts the share and asks
 * the server for a win score through a per-channel callback. Every exit goes through exitActivity,
 * which sets whether finish slides the panel out first.
 */
package com.dradetor.framework.share;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.analytics.ShareEvents;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.utils.AppInfo;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.utils.ImageLoadHelper;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.ForegroundImageView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享、微博分享页面<br/>
 * 除默认分享之外，其它分享需要继承该类，并覆写onOrderSelected()方法，然后在子类中启动：<br/>
 * <pre>
 * Intent intent = new Intent(getActivity(), ChildClass.class);
 * intent.putExtra(ShareEntryActivity.EXTRA_SHARE_BUNDLE, shareBundle);
 * startActivity(intent);
 * </pre><br/>
 *
 * @see ShareBundle
 */
public class ShareEntryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These are the intent extra keys. The bundle key is also read by ShareWeiboActivity, and the
     * boolean flags take the defaults given in onCreate.
     */
    public static final String EXTRA_SHARE_BUNDLE = "key_share_bundle";
    public static final String EXTRA_IS_SHOW_SMS = "is_show_sms";
    public static final String EXTRA_IS_SHOW_CHAT_GROUP = "is_show_chat_group";
    public static final String EXTRA_IS_SHOW_MY_DRIVERS = "is_show_my_drivers";
    public static final String EXTRA_IS_SHOW_WEIBO = "is_show_weibo";
    public static final String EXTRA_SHARE_TO_WEIXIN_FRIENDS = "isShareToWeiXinFriends";

    /**
     * These request codes are matched in onActivityResult to close this screen once the SMS app or
     * the driver picker returns.
     */
    private static final int REQUEST_SMS = 100;
    private static final int REQUEST_CODE_400 = 400;
    private static final int REQUEST_DRIVER_LIST = 401;

    private boolean showSms = true;
    /**
     * finish reads this flag. True makes finish slide the panel out first. It stays true unless
     * exitActivity changes it, so a plain finish() call animates.
     */
    private boolean animateFinish = true;

    protected ShareBundle shareBundle;
    private boolean showChatGroup;
    private boolean showMyDrivers = false;
    private boolean showWeibo = true;
    private IWXAPI wxApi;
    private View shareLayout;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * This is set only when the thumbnail download completes. While it is null, shareToWeixin
     * falls back to a bundled app icon.
     */
    private Bitmap thumbBitmap;
    private ContentObserver smsObserver;
    private Handler handler;
    /**
     * SmsSentObserver sets this when the sent SMS box changes, so onActivityResult can tell a sent
     * message from a cancelled one.
     */
    boolean smsReported;
    private String appId;
    private boolean pendingResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        shareBundle = (ShareBundle) getIntent().getSerializableExtra(EXTRA_SHARE_BUNDLE);
        // When an extra is missing, SMS and Weibo are shown and the chat group and driver rows are
        // hidden.
        showSms = getIntent().getBooleanExtra(EXTRA_IS_SHOW_SMS, true);
        showChatGroup = getIntent().getBooleanExtra(EXTRA_IS_SHOW_CHAT_GROUP, false);
        showMyDrivers = getIntent().getBooleanExtra(EXTRA_IS_SHOW_MY_DRIVERS, false);
        showWeibo = getIntent().getBooleanExtra(EXTRA_IS_SHOW_WEIBO, true);
        // The handler is bound to the main looper because onCreate runs there. SmsSentObserver
        // receives its callbacks and posts its work through it.
        handler = new Handler();

        resolveAppId();

        // The API is set up before the branch because both the direct timeline share and the panel
        // buttons use it. It needs appId, so resolveAppId must run first.
        wxApi = WXAPIFactory.createWXAPI(this, appId);
        wxApi.registerApp(appId);
        // Direct mode skips setContentView, so shareLayout stays null and finish closes without
        // animation.
        if (getIntent().getBooleanExtra(EXTRA_SHARE_TO_WEIXIN_FRIENDS, false)) {
            shareToWeixinFriends();
        } else {
            setContentView(AppResources.LayoutRes.activity_share);

            initAnimations();
            initViews();
            loadThumbnail();
            registerSmsObserver();
        }
    }

    /**
     * Picks the WeChat app id by app type: Cargo, Driver or Broker. Any other type leaves appId
     * null.
     */
    private void resolveAppId() {
        if (AppInfo.AppType.Cargo == AppInfo.getAppType()) {
            appId = "YOUR_WECHAT_APP_ID_CARGO";
        } else if (AppInfo.AppType.Driver == AppInfo.getAppType()) {
            appId = "YOUR_WECHAT_APP_ID_DRIVER";
        } else if (AppInfo.AppType.Broker == AppInfo.getAppType()) {
            appId = "YOUR_WECHAT_APP_ID_BROKER";
        }
    }

    private void initAnimations() {
        // Slides the panel up from one full own height below its place, with y going from 1.0 to
        // 0.0 of its height. hideAnimation runs the reverse.
        showAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        // 400 ms matches the delay finish waits before the real finish.
        showAnimation.setDuration(400);
        hideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        hideAnimation.setDuration(400);
    }

    private void initViews() {
        shareLayout = findViewById(AppResources.ViewIds.share_layout);
        shareLayout.setVisibility(View.VISIBLE);
        // Starting the show animation here makes the panel slide in as the screen opens.
        shareLayout.setAnimation(showAnimation);
        showAnimation.start();

        ((ForegroundImageView) findViewById(AppResources.ViewIds.share_weixin_session))
                .setForegroundResource(AppResources.DrawableRes.foreground_share_selector);
        ((ForegroundImageView) findViewById(AppResources.ViewIds.share_weixin_timeline))
                .setForegroundResource(AppResources.DrawableRes.foreground_share_selector);
        ((ForegroundImageView) findViewById(AppResources.ViewIds.share_weibo))
                .setForegroundResource(AppResources.DrawableRes.foreground_share_selector);
        ((ForegroundImageView) findViewById(AppResources.ViewIds.share_sms))
                .setForegroundResource(AppResources.DrawableRes.foreground_share_selector);
        ((ForegroundImageView) findViewById(AppResources.ViewIds.share_chat_group))
                .setForegroundResource(AppResources.DrawableRes.foreground_share_selector);

        // The Weibo and SMS rows always get listeners and are then hidden when their flag is
        // false. The chat group and driver rows get a listener only when they are shown.
        findViewById(AppResources.ViewIds.share_weixin_timeline_ll).setOnClickListener(this);
        findViewById(AppResources.ViewIds.share_weixin_session_ll).setOnClickListener(this);
        findViewById(AppResources.ViewIds.share_weibo_ll).setOnClickListener(this);
        if (!showWeibo) {
            findViewById(AppResources.ViewIds.share_weibo_ll).setVisibility(View.GONE);
        }
        findViewById(AppResources.ViewIds.share_sms_ll).setOnClickListener(this);
        if (!showSms) {
            findViewById(AppResources.ViewIds.share_sms_ll).setVisibility(View.GONE);
        }

        if (showChatGroup) {
            findViewById(AppResources.ViewIds.share_chat_group_ll).setVisibility(View.VISIBLE);
            findViewById(AppResources.ViewIds.share_chat_group_ll).setOnClickListener(this);
        }

        if (showMyDrivers) {
            findViewById(AppResources.ViewIds.share_broker_driver_group_ll).setVisibility(View.VISIBLE);
            findViewById(AppResources.ViewIds.share_broker_driver_group_ll).setOnClickListener(this);
        }

        // Tapping the root view outside the panel cancels, just as the cancel button does.
        findViewById(AppResources.ViewIds.share_root).setOnClickListener(this);
        findViewById(AppResources.ViewIds.share_cancel).setOnClickListener(this);
    }

    private void loadThumbnail() {
        // The download is asynchronous, so a tap on a WeChat option before it completes shares
        // with the fallback icon.
        ThumbLoadListener thumbListener = new ThumbLoadListener();
        ImageLoadHelper.loadImageWithCallback(shareBundle.shareImageUrl, thumbListener);
    }

    private void registerSmsObserver() {
        smsObserver = new SmsSentObserver(handler);
        // Watches the sent-messages provider URI, without descendants. Any change there is taken
        // as the SMS share having been sent. The observer is removed in onDestroy.
        Uri smsOutboxUri = Uri.parse("content://sms/sent/");
        getContentResolver().registerContentObserver(smsOutboxUri, false, smsObserver);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.ViewIds.share_root) {
            exitActivity(true);
        } else if (v.getId() == AppResources.ViewIds.share_weixin_session_ll) {
            // Each channel logs its click event with the bundle as JSON before sharing. It then
            // requests the win score with a callback that only toasts the server's message.
            sendMessage(ShareEvents.WX_SESSION_CLICK, null, ShareUtils.buildShareJsonFromBundle(shareBundle));
            shareToWeixin(true);
            // The screen closes inside shareToWeixin only when WeChat is installed; otherwise it
            // stays open after the toast.
            ApiRequests.getWinScore(context, new SessionShareCallback(this, context, false));
        } else if (v.getId() == AppResources.ViewIds.share_weixin_timeline_ll) {
            sendMessage(ShareEvents.WX_TIMELINE_CLICK, null, ShareUtils.buildShareJsonFromBundle(shareBundle));
            shareToWeixin(false);
            ApiRequests.getWinScore(context, new TimelineShareCallback(this, context, false));
        } else if (v.getId() == AppResources.ViewIds.share_weibo_ll) {
            sendMessage(ShareEvents.WB_CLICK, null, ShareUtils.buildShareJsonFromBundle(shareBundle));
            // ShareWeiboActivity takes over from here, so this screen closes at once without
            // animation.
            shareToWeibo();
            ApiRequests.getWinScore(context, new WeiboShareCallback(this, context, false));
            exitActivity(false);
        } else if (v.getId() == AppResources.ViewIds.share_sms_ll) {
            sendMessage(ShareEvents.SMS_CLICK, null, ShareUtils.buildShareJsonFromBundle(shareBundle));
            // The screen stays open until the SMS app returns to onActivityResult or the sent box
            // changes.
            openSms();
            ApiRequests.getWinScore(context, new SmsShareCallback(this, context, false));
        } else if (v.getId() == AppResources.ViewIds.share_cancel) {
            exitActivity(true);
        } else if (v.getId() == AppResources.ViewIds.share_chat_group_ll) {
            // This finishes only when the bundle carries an order; otherwise the panel stays open.
            handleOrderShare();
            ApiRequests.getWinScore(context, new ChatGroupShareCallback(this, context, false));
        } else if (v.getId() == AppResources.ViewIds.share_broker_driver_group_ll) {
            // The driver picker is looked up by class name at runtime. If that class is not in the
            // app, the error is logged and the panel stays open.
            Class clazz = null;
            try {
                clazz = Class.forName("com.dradetor.broker.activity.SelectFavoriteCarListActivity");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                Logger.info("***************************** 分享异常 drivers" + e.getMessage());
                return;
            }
            Intent intent = new Intent(context, clazz);
            // Forwards the order id extra from this screen's own intent. The screen closes when
            // the picker returns with REQUEST_DRIVER_LIST.
            intent.putExtra("ordIdMyDrivers", getIntent().getStringExtra("ordIdMyDrivers"));
            startActivityForResult(intent, REQUEST_DRIVER_LIST);
        }
    }

    /**
     * This runs only in direct mode. It logs the timeline click event, shares to the WeChat
     * timeline scene and uses FriendShareCallback for the score request.
     */
    private void shareToWeixinFriends() {
        sendMessage(ShareEvents.WX_TIMELINE_CLICK, null, ShareUtils.buildShareJsonFromBundle(shareBundle));
        shareToWeixin(false);
        ApiRequests.getWinScore(context, new FriendShareCallback(this, context, false));
    }

    /**
     * A null bundle or null order does nothing. Otherwise finish uses the current animateFinish,
     * which is still true here, so the panel slides out.
     */
    private void handleOrderShare() {
        if (null != shareBundle) {
            Order shareOrder = shareBundle.shareOrder;
            if (null != shareOrder) {
                onOrderSelected(shareOrder);
                finish();
            }
        }
    }

    /**
     * 在该方法中处理分享事件，分享界面关闭无需额外处理
     * @param order
     */
    public void onOrderSelected(Order order) {
    }

    /**
     * Hands the same bundle to the Weibo compose screen under the same extra key.
     */
    private void shareToWeibo() {
        Intent intent = new Intent();
        intent.setClass(this, ShareWeiboActivity.class);
        intent.putExtra(EXTRA_SHARE_BUNDLE, shareBundle);
        startActivity(intent);
    }

    private void shareToWeixin(boolean session) {
        // Without WeChat, only a toast is shown and the screen stays open.
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(getApplicationContext(), AppResources.StringIds.weixin_not_found, Toast.LENGTH_SHORT).show();
        } else {
            // 初始化分享消息
            WXWebpageObject webPageObject = new WXWebpageObject();
            webPageObject.webpageUrl = shareBundle.shareUrl;
            WXMediaMessage mediaMessage = new WXMediaMessage(webPageObject);
            mediaMessage.title = shareBundle.shareTitle;
            mediaMessage.description = shareBundle.shareDescription;
            Bitmap thumbBmp;
            // Uses the downloaded thumbnail scaled by ShareUtils when present. Otherwise it uses
            // the icon for the app type: Driver, Cargo, or the broker icon for any other type.
            if (AppInfo.getAppType() == AppInfo.AppType.Driver) {
                thumbBmp = null != thumbBitmap ? ShareUtils.scaleBitmap(thumbBitmap) : BitmapFactory.decodeResource(getResources(), AppResources.DrawableRes.ic_share_app_icon_driver);
            } else if (AppInfo.getAppType() == AppInfo.AppType.Cargo) {
                thumbBmp = null != thumbBitmap ? ShareUtils.scaleBitmap(thumbBitmap) : BitmapFactory.decodeResource(getResources(), AppResources.DrawableRes.ic_share_app_icon_share_owner);
            } else {
                thumbBmp = null != thumbBitmap ? ShareUtils.scaleBitmap(thumbBitmap) : BitmapFactory.decodeResource(getResources(), AppResources.DrawableRes.ic_share_app_icon_share_broker);
            }
            mediaMessage.setThumbImage(thumbBmp);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds, as a string, tags this request as its transaction.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = mediaMessage;
            // true selects the chat session scene and false the timeline.
            req.scene = session ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX
                    .Req.WXSceneTimeline;
            wxApi.sendReq(req);


            // Records the share id, url and scene through ShareUtils.saveShareInfo after the
            // request is sent.
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.shareId = shareBundle.shareId;
            shareInfo.shareUrl = shareBundle.shareUrl;
            shareInfo.shareType = session ? ShareInfo.TYPE_WX_SESSION : ShareInfo.TYPE_WX_TIMELINE;
            ShareUtils.saveShareInfo(getApplicationContext(), shareInfo);

            // Closes without animation once WeChat has been handed the request.
            exitActivity(false);
        }
    }

    private void openSms() {
        // true is passed here, while ShareWeiboActivity builds its text with false.
        String message = ShareUtils.buildShareText(shareBundle, true);
        Intent intent = DeviceUtils.buildSmsIntent(this, message);
        // Checks that some app can handle the intent before starting it. When none can, a toast is
        // shown and the panel stays open.
        if (null != intent.resolveActivity(getPackageManager())) {
            startActivityForResult(intent, REQUEST_SMS);
        } else {
            Toast.makeText(this, AppResources.StringIds.sms_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_SMS == requestCode) {
            // resultCode is not checked; only smsReported decides between a sent report and a
            // cancel report. For example, leaving the SMS app without sending leaves the sent box
            // unchanged and smsReported false, so SMS_CANCEL is logged.
            if (!smsReported) {
                sendMessage(ShareEvents.SmsShareEvents.SMS_CANCEL, null, ShareUtils.buildShareJsonFromBundle(shareBundle));
            }
            exitActivity(false);
        } else if (REQUEST_DRIVER_LIST == requestCode) {
            // The screen closes after the driver picker returns, whatever its result.
            exitActivity(false);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets the flag that finish reads, then calls finish. False closes at once; true slides the
     * panel out first.
     */
    final void exitActivity(boolean animate) {
        animateFinish = animate;
        finish();
    }

    @Override
    public void finish() {
        // the share layout only exists when the share panel was shown
        if (animateFinish && shareLayout != null) {
            // Hides the panel, then delays the real finish by 400 ms, the animation length, and
            // turns off the window transition with overridePendingTransition(0, 0).
            shareLayout.setVisibility(View.GONE);
            shareLayout.setAnimation(hideAnimation);
            showAnimation.start();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Calls the superclass finish directly, because calling finish again would
                    // re-enter this override.
                    ShareEntryActivity.super.finish();
                    overridePendingTransition(0, 0);
                }
            }, 400);
        } else {
            super.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The observer exists only when the panel was shown, hence the null check. Unregistering
        // stops sent-box changes from reaching a destroyed activity.
        if (null != smsObserver) {
            getContentResolver().unregisterContentObserver(smsObserver);
            smsObserver = null;
        }
        super.onDestroy();
    }

    /**
     * Only a completed load stores the bitmap. A failure or cancellation leaves thumbBitmap null,
     * so the app icon is used.
     */
    class ThumbLoadListener implements ImageLoadHelper.ImageLoadingListener {

        @Override
        public void onLoadingStarted(String uri, View view) {
        }

        @Override
        public void onLoadingFailed(String uri, View view) {
        }

        @Override
        public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
            thumbBitmap = loadedImage;
        }

        @Override
        public void onLoadingCancelled(String uri, View view) {
        }
    }

    /**
     * Any change notification is treated as the SMS having been sent.
     */
    class SmsSentObserver extends ContentObserver {

        public SmsSentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            Logger.info("onChange(" + selfChange + ")");
            // Posts work to the handler that sets smsReported, logs SMS_OK and closes without
            // animation. onActivityResult skips its cancel report if the flag is set by then.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    smsReported = true;
                    sendMessage(ShareEvents.SmsShareEvents.SMS_OK, null, ShareUtils.buildShareJsonFromBundle(shareBundle));
                    exitActivity(false);
                }
            });
            super.onChange(selfChange);
        }
    }
}
