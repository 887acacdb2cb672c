// Stand-in for the Weibo SDK's Oauth2AccessToken (the SDK can't be had here): a signed-in user's
// token; expiresTime is the moment (ms since 1970) it runs out.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

    private String uid = "";
    private String token = "";
    private long expiresTime;

    public Oauth2AccessToken() {
    }

    /**
     * Reads a sign-in answer: uid, access_token and expires_in (seconds from now).
     */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        // refresh_token is not read here, while the SDK's token keeps it as well.
        Oauth2AccessToken token = new Oauth2AccessToken();
        if (values != null) {
            token.setUid(values.getString("uid"));
            token.setToken(values.getString("access_token"));
            String expiresIn = values.getString("expires_in");
            try {
                if (!TextUtils.isEmpty(expiresIn)) {
                    token.setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
                }
            } catch (NumberFormatException e) {
                token.setExpiresTime(0);
            }
        }
        return token;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid != null ? uid : "";
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token != null ? token : "";
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
