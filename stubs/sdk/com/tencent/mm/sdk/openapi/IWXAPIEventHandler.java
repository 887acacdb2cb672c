// Stand-in for the WeChat SDK's IWXAPIEventHandler (the SDK can't be had here): told of requests
// from WeChat and of WeChat's answers to this app's requests.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
