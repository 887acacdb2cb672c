// Stand-in for the Weibo SDK's SsoHandler (the SDK can't be had here). It answers as on a device
// without the Weibo app and without a way to Weibo's sign-in page: every sign-in ends in a
// WeiboException, told on the main thread.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Both arguments are ignored here, so every sign-in fails; the SDK's handler uses them to
     * start the sign-in.
     */
    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WeiboAuthListener listener) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException("未安装微博客户端，且无法打开微博授权页"));
            }
        });
    }

    /**
     * Sign-in answers come back through the activity's result; none ever comes here.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
