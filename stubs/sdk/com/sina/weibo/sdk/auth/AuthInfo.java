// Stand-in for the Weibo SDK's AuthInfo (the SDK can't be had here): which app signs in, where
// the sign-in returns to and what it may do.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    final String appKey;
    final String redirectUrl;
    final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
