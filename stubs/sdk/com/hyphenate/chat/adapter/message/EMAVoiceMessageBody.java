// Stand-in for the IM SDK (com.hyphenate): native body of a voice message (file plus length in seconds).
package com.hyphenate.chat.adapter.message;

public class EMAVoiceMessageBody extends EMAFileMessageBody {
    private final int length;

    public EMAVoiceMessageBody(String localPath, int length) {
        super(localPath);
        this.length = length;
    }

    public int g() {
        return length;
    }
}
