// Stand-in for the iFlytek speech SDK's InitListener (the SDK can't be had here): told the result
// of starting the engine, 0 for success.
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
