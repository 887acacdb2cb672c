/*
 * The second stage of HttpClient.postWithToken. It receives the token response, puts the token
 * into the caller's params, and posts the real request with the caller's context, url and
 * callback. A missing token or a failed token request is reported to the caller's callback
 * instead.
 */
package com.dradetor.framework.http;

import android.content.Context;
import android.text.TextUtils;

import com.dradetor.framework.bean.TokenKeyBean;
import com.dradetor.framework.utils.Logger;

import java.io.IOException;

/**
* 获取token请求回调
*/
final class TokenRequestCallback extends BeanResponseHandler<TokenKeyBean> {

    final RequestParams params;
    final BaseHttpCallback callback;
    final Context requestContext;
    final String url;

    TokenRequestCallback(Context context, boolean showProgress, BaseHttpCallback callback,
                         RequestParams params, Context requestContext, String url) {
        super(context, showProgress);
        this.callback = callback;
        this.params = params;
        this.requestContext = requestContext;
        this.url = url;
    }

    @Override
    protected void handleResponse(String code, TokenKeyBean bean) {
        super.handleResponse(code, bean);
        // When bean is null, nothing further reaches the caller's callback.
        if (bean != null) {
            String key = bean.data.token;
            Logger.info(tag, "token = " + key);
            if (TextUtils.isEmpty(key)) {
                // onFailure posts a RequestFailureTask, which hides the caller's loading and calls
                // its onFinish.
                callback.onFailure(null, new IOException("token empty"));
            } else {
                RequestParams params = this.params;
                if (params == null) {
                    params = new RequestParams();
                }
                // This writes into the caller's own params object when one was given, so the token
                // stays in it afterwards.
                params.put("token", key);
                Logger.info(tag, "postWithParams(),  params==" + params.toString());
                // postParams calls showLoading on the caller's callback again, which restarts its
                // timer.
                HttpClient.postParams(requestContext, url, params, callback);
            }
        }
    }

    @Override
    public void onError(String s) {
        super.onError(s);
        Logger.info(tag, "Get Token error " + s);
        // The caller receives this fixed text, not the token error, so the base onError shows the
        // network_fail toast.
        callback.onError("request failed, get token error");
        callback.hideLoading();
    }
}
