// Stand-in for the Weibo open API client that posts a status with a picture (the Weibo service
// can't be reached here): a post fails with a WeiboException, or when the token is not valid,
// with that; the listener is told on the main thread. The last status sent is kept for a look.
package com.external.weibo.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class WeiboShareApi {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Oauth2AccessToken accessToken;
    /** the text of the last post that was sent (what the Weibo service would have received) */
    public static String lastStatus;

    public WeiboShareApi(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Posts nothing: the listener always gets onWeiboException, never onComplete as after a real
     * post.
     */
    public void postWithImageUrl(String status, String imageUrl, String pictureDescription,
                                 String latitude, String longitude, final RequestListener listener) {
        lastStatus = status;
        final String reason = accessToken == null || !accessToken.isSessionValid()
                ? "授权已过期，请重新授权" : "无法连接微博服务";
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onWeiboException(new WeiboException(reason));
                }
            });
        }
    }
}
