// Stand-in for the IM SDK (com.hyphenate): voice message body (b() local path, g() length in seconds).
package com.hyphenate.chat;

import com.hyphenate.chat.adapter.message.EMAFileMessageBody;
import com.hyphenate.chat.adapter.message.EMAVoiceMessageBody;

import java.io.File;

public class ee extends br {

    public ee(File file, int length) {
        super(new EMAVoiceMessageBody(file.getAbsolutePath(), length));
        ((EMAFileMessageBody) a).a(EMAFileMessageBody.a_2.SUCCESSED);
    }

    private ee(EMAVoiceMessageBody body) {
        super(body);
    }

    /** length in seconds */
    public int g() {
        return ((EMAVoiceMessageBody) a).g();
    }

    @Override
    df copyForReceiver() {
        String local = com.hyphenate.f.r.a().c().getAbsolutePath() + "/" + d() + "_" + new File(b()).getName();
        EMAVoiceMessageBody copy = new EMAVoiceMessageBody(local, g());
        copy.c(c());
        copy.d(d());
        return new ee(copy);
    }
}
