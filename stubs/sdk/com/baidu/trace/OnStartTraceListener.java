// Stand-in for the Baidu trace SDK's OnStartTraceListener (the SDK can't be had here).
package com.baidu.trace;

public interface OnStartTraceListener {

    void onTraceCallback(int code, String message);

    void onTracePushCallback(byte messageType, String message);
}
