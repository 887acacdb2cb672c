/*
 * Lets the user edit share text built from the ShareBundle and post it to Weibo. initViews fills
 * the editor and the counter, and the text watcher keeps wordCount and the counter color current.
 * On confirm, text within the limit goes to startAuthorize. That method uses a stored valid token
 * or runs SSO authorization, whose result comes back through onActivityResult to AuthListener.
 * sendWeibo then posts the edited text plus the share url with a fixed image address.
 */
package com.dradetor.framework.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.analytics.ShareEvents;
import com.dradetor.framework.utils.AppInfo;
import com.dradetor.framework.utils.CityUtils;
import com.dradetor.framework.utils.ImageLoadHelper;
import com.dradetor.framework.utils.Logger;
import com.external.weibo.sdk.api.WeiboShareApi;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 分享到微博
 */
public class ShareWeiboActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * isOverLimit checks against this upper bound: a count of 100 passes and 101 is refused.
     */
    private static final int MAX_WORD_COUNT = 100;

    ShareBundle shareBundle;
    private Oauth2AccessToken accessToken;
    private WeiboShareApi weiboApi;
    private TextView backButton;
    private TextView confirmButton;
    private EditText contentEdit;
    private TextView limitText;
    ImageView thumbView;
    private ImageView attachView;
    private SsoHandler ssoHandler;
    // 填写您的应用的信息
    private String appKey;
    /**
     * appKey, redirectUrl and scope are set per app type in loadAppCredentials and passed to
     * AuthInfo and WeiboShareApi.
     */
    private String redirectUrl;
    private String scope;
    private int grayColor;
    private int redColor;
    /**
     * This is the display length of the editor text. onTextChanged updates it and isOverLimit
     * reads it.
     */
    private int wordCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareBundle = (ShareBundle) getIntent().getSerializableExtra(ShareEntryActivity.EXTRA_SHARE_BUNDLE);
        setContentView(AppResources.LayoutRes.activity_share_weibo);
        // Credentials load before the user can confirm, because startAuthorize and sendWeibo read
        // them.
        loadAppCredentials();
        initViews();
    }

    private void loadAppCredentials() {
        // Any app type other than Cargo, Driver or Broker leaves the credentials null.
        if (AppInfo.AppType.Cargo == AppInfo.getAppType()) {
            // 填写您的应用的信息
            appKey = "YOUR_WEIBO_APP_KEY_CARGO";
            redirectUrl = "http://www.shareapp.example";
            scope = "";
        } else if (AppInfo.AppType.Driver == AppInfo.getAppType()) {
            // 填写您的应用的信息
            appKey = "YOUR_WEIBO_APP_KEY_DRIVER";
            redirectUrl = "http://www.shareapp.example";
            scope = "";
        } else if (AppInfo.AppType.Broker == AppInfo.getAppType()) {
            // 填写您的应用的信息
            appKey = "YOUR_WEIBO_APP_KEY_BROKER";
            redirectUrl = "http://www.shareapp.example/";
            scope = "";
        }
    }

    private void initViews() {
        grayColor = getResources().getColor(AppResources.ColorRes.grey_8e);
        redColor = getResources().getColor(AppResources.ColorRes.red_f75b47);

        backButton = (TextView) findViewById(AppResources.ViewIds.titlebar_back);
        backButton.setOnClickListener(this);
        confirmButton = (TextView) findViewById(AppResources.ViewIds.titlebar_confirm);
        confirmButton.setOnClickListener(this);

        contentEdit = (EditText) findViewById(AppResources.ViewIds.share_content_et);
        // The watcher is added before the setText call below, so filling the editor runs
        // onTextChanged and sets wordCount for the initial text.
        contentEdit.addTextChangedListener(this);
        thumbView = (ImageView) findViewById(AppResources.ViewIds.share_content_thumb);
        limitText = (TextView) findViewById(AppResources.ViewIds.share_content_limit);
        limitText.setTextColor(grayColor);
        attachView = (ImageView) findViewById(AppResources.ViewIds.share_content_attach);

        String shareContent = ShareUtils.buildShareText(shareBundle, false);
        contentEdit.setText(shareContent);

        limitText.setText(CityUtils.getDisplayLength(shareContent) + "");

        // The thumbnail and the attach icon show only when the bundle has an image url.
        // ShareWeiboImageListener receives the download.
        if (hasShareImage()) {
            thumbView.setVisibility(View.VISIBLE);
            attachView.setVisibility(View.VISIBLE);
            ImageLoadHelper.loadImageWithCallback(shareBundle.shareImageUrl, new ShareWeiboImageListener(this));
        } else {
            thumbView.setVisibility(View.GONE);
            attachView.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String content = s.toString();
        wordCount = CityUtils.getDisplayLength(content);
        limitText.setText(wordCount + "");
        // The counter turns red above 100 and gray at 100 or below.
        if (isOverLimit()) {
            limitText.setTextColor(redColor);
        } else {
            limitText.setTextColor(grayColor);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.ViewIds.titlebar_back) {
            // The back button and the back key both log WB_CANCEL before closing.
            sendMessage(ShareEvents.WeiboShareEvents.WB_CANCEL, null, ShareUtils.buildShareJsonFromBundle(shareBundle));
            finish();
        } else if (v.getId() == AppResources.ViewIds.titlebar_confirm) {
            // Over the limit, only a toast is shown and the screen stays open.
            if (isOverLimit()) {
                Toast.makeText(this, AppResources.StringIds.share_weibo_word_count_limit, Toast.LENGTH_SHORT).show();
            } else {
                startAuthorize();
            }
        }
    }

    @Override
    public void onBackPressed() {
        sendMessage(ShareEvents.WeiboShareEvents.WB_CANCEL, null, ShareUtils.buildShareJsonFromBundle(shareBundle));
        super.onBackPressed();
    }

    private boolean isOverLimit() {
        return wordCount > MAX_WORD_COUNT;
    }

    private boolean hasShareImage() {
        return shareBundle != null
                && !TextUtils.isEmpty(shareBundle.shareImageUrl);
    }

    private void startAuthorize() {
        accessToken = ShareUtils.loadWeiboToken(getApplicationContext());
        // A missing or expired stored token starts SSO authorization. A valid token posts at once
        // and closes the screen.
        if (accessToken == null || !accessToken.isSessionValid()) {
            // 创建微博实例
            AuthInfo authInfo = new AuthInfo(this, appKey, redirectUrl, scope);
            ssoHandler = new SsoHandler(this, authInfo);
            ssoHandler.authorize(new AuthListener());
        } else {
            sendWeibo();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO 授权回调
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 发送到微博
     */
    private void sendWeibo() {
        // A new API object is built for each post from appKey and the current token.
        weiboApi = new WeiboShareApi(this, appKey, accessToken);

        StringBuilder content = new StringBuilder();
        content.append(contentEdit.getText().toString());
        // The url is appended after the limit check, so only the edited text counts toward it. For
        // example, text abc and url U post as abc U.
        if (!TextUtils.isEmpty(shareBundle.shareUrl)) {
            content.append(" ").append(shareBundle.shareUrl);
        }

        // The image is a fixed address, not the bundle's shareImageUrl. WeiboShareListener
        // receives the result.
        weiboApi.postWithImageUrl(content.toString(), "http://static.shareapp.example/weibo/imgs/share_weibo.jpg", null, null, null, new WeiboShareListener(this));
    }

    /**
     * Handles the SSO outcome. A valid token is saved and then posted. An invalid token, a
     * cancellation or an exception each logs an event, shows a toast and closes the screen.
     */
    class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            accessToken = Oauth2AccessToken.parseAccessToken(values);
            if (accessToken.isSessionValid()) {
                // Saving the token first lets the next share skip authorization while it stays
                // valid.
                ShareUtils.saveWeiboToken(getApplication(), accessToken);
                sendWeibo();
            } else {
                // An invalid token may still carry a code, which is added to the logged message.
                String code = values.getString("code");
                String message = "授权失败";
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Logger.warn(message);
                sendMessage(ShareEvents.WeiboShareEvents.WB_FAILED, null, ShareUtils.buildShareJsonFromBundle(shareBundle));
                Toast.makeText(getApplicationContext(), AppResources.StringIds.share_failed, Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        @Override
        public void onCancel() {
            sendMessage(ShareEvents.WeiboShareEvents.WB_CANCEL, null, ShareUtils.buildShareJsonFromBundle(shareBundle));
            Toast.makeText(getApplicationContext(), AppResources.StringIds.share_canceled, Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Logger.warn("Auth exception : " + e.getMessage());
            sendMessage(ShareEvents.WeiboShareEvents.WB_FAILED, null, ShareUtils.buildShareJsonFromBundle(shareBundle));
            Toast.makeText(getApplicationContext(), AppResources.StringIds.share_failed, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
