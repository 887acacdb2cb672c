// Stand-in for the iFlytek speech SDK's SynthesizerListener (the SDK can't be had here): told
// when speaking begins and when it has ended (error null) or failed.
package com.iflytek.cloud;

public interface SynthesizerListener {

    void onSpeakBegin();

    void onCompleted(SpeechError error);
}
