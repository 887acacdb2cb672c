// Stand-in for the Baidu trace SDK's OnStopTraceListener (the SDK can't be had here).
package com.baidu.trace;

public interface OnStopTraceListener {

    void onStopTraceSuccess();

    void onStopTraceFailed(int errorCode, String message);
}
