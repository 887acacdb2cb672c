// Stand-in for the WeChat SDK's WXAPIFactory (the SDK can't be had here). The API it makes
// answers as on a device without WeChat: the app is not installed, registering and sending fail
// (nothing is sent, so nothing is paid or shared), and no intent carries an answer from WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    /**
     * Context and appId are ignored, and each call gives a new API that finds no WeChat; the SDK
     * binds its API to the app.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NoWeChatApi();
    }

    private static final class NoWeChatApi implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
        }
    }
}
