// Stand-in for the Weibo SDK's RequestListener (the SDK can't be had here): told the answer of a
// call to the Weibo open API, or why it failed.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
