// Stand-in for the WeChat SDK's BaseResp (the SDK can't be had here): WeChat's answer to a
// request, errCode telling how it ended.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    /**
     * The SDK's ErrCode also declares ERR_COMM (-1), ERR_SENT_FAILED (-3) and ERR_UNSUPPORT (-5),
     * which are missing here.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
}
