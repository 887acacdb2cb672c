// Stand-in for the Weibo SDK's WeiboAuthListener (the SDK can't be had here): told how a sign-in
// ended.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    void onComplete(Bundle values);

    void onCancel();

    void onWeiboException(WeiboException e);
}
