/*
 * Entry activity that WeChat returns to after a share. onCreate picks the WeChat app id by app
 * type, builds the API and passes it the launching intent with this activity as handler, which
 * leads to onResp. onResp maps the response code to a toast message. When valid share details were
 * saved, it also sends an analytics event for session or timeline sharing. It then clears the
 * saved details, shows the toast and closes without a transition animation.
 */
package com.dradetor.framework.share;

import android.os.Bundle;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.analytics.ShareEvents;
import com.dradetor.framework.utils.AppInfo;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class BaseWXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;
    private String appId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id depends on whether the framework runs as the cargo or the driver app.
        if (AppInfo.AppType.Cargo == AppInfo.getAppType()) {
            appId = "YOUR_CARGO_WX_APP_ID";
        } else if (AppInfo.AppType.Driver == AppInfo.getAppType()) {
            appId = "YOUR_DRIVER_WX_APP_ID";
        }
        api = WXAPIFactory.createWXAPI(this, appId);
        api.handleIntent(getIntent(), this);
    }

    /**
     * Requests from WeChat are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq baseRequest) {
    }

    /**
     * 当微信消息发送完成并返回，此处执行
     */
    @Override
    public void onResp(BaseResp baseResponse) {
        // Starts as the failure message, and each branch below sets it again.
        int tips = AppResources.StringIds.share_failed;
        // Must be read before clearShareInfo runs below, because the switch uses these details to
        // choose and fill the analytics event.
        ShareInfo shareInfo = ShareUtils.loadShareInfo(getApplicationContext());
        switch (baseResponse.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                tips = AppResources.StringIds.share_canceled;
                // An event is sent only when the saved details are valid. isSession chooses
                // between the session and the timeline event families.
                if (shareInfo.isValid()) {
                    if (shareInfo.isSession()) {
                        sendMessage(ShareEvents.WeChatSessionEvents.WX_SESSION_CANCEL, null,
                                ShareUtils.buildShareJsonFromBundle(shareInfo));
                    } else {
                        sendMessage(ShareEvents.WeChatTimelineEvents.WX_TIMELINE_CANCEL, null,
                                ShareUtils.buildShareJsonFromBundle(shareInfo));
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                tips = AppResources.StringIds.share_success;
                if (shareInfo.isValid()) {
                    if (shareInfo.isSession()) {
                        sendMessage(ShareEvents.WeChatSessionEvents.WX_SESSION_OK, null,
                                ShareUtils.buildShareJsonFromBundle(shareInfo));
                    } else {
                        sendMessage(ShareEvents.WeChatTimelineEvents.WX_TIMELINE_OK, null,
                                ShareUtils.buildShareJsonFromBundle(shareInfo));
                    }
                }
                break;
            // Denied authorization and any unlisted code send the same failed events and show the
            // same failure message.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                tips = AppResources.StringIds.share_failed;
                if (shareInfo.isValid()) {
                    if (shareInfo.isSession()) {
                        sendMessage(ShareEvents.WeChatSessionEvents.WX_SESSION_FAILED, null,
                                ShareUtils.buildShareJsonFromBundle(shareInfo));
                    } else {
                        sendMessage(ShareEvents.WeChatTimelineEvents.WX_TIMELINE_FAILED, null,
                                ShareUtils.buildShareJsonFromBundle(shareInfo));
                    }
                }
                break;
            default:
                tips = AppResources.StringIds.share_failed;
                if (shareInfo.isValid()) {
                    if (shareInfo.isSession()) {
                        sendMessage(ShareEvents.WeChatSessionEvents.WX_SESSION_FAILED, null,
                                ShareUtils.buildShareJsonFromBundle(shareInfo));
                    } else {
                        sendMessage(ShareEvents.WeChatTimelineEvents.WX_TIMELINE_FAILED, null,
                                ShareUtils.buildShareJsonFromBundle(shareInfo));
                    }
                }
                break;
        }

        // Cleared for every response code, so a later response cannot reuse these share details.
        ShareUtils.clearShareInfo(getApplicationContext());

        Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
        finish();
        // Passing zero for both animations turns off the closing transition, so the caller
        // reappears at once.
        overridePendingTransition(0, 0);
    }

}
