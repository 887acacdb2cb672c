// Stand-in for the IM SDK (com.hyphenate): image message body (b() local path, c() remote url,
// d() secret, l() local thumbnail path, m() thumbnail download status).
package com.hyphenate.chat;

import com.hyphenate.chat.adapter.message.EMAFileMessageBody;
import com.hyphenate.chat.adapter.message.EMAImageMessageBody;

import java.io.File;

public class cx extends br {

    public cx(File file) {
        super(new EMAImageMessageBody(file.getAbsolutePath(), file.getAbsolutePath()));
        body().a(EMAFileMessageBody.a_2.SUCCESSED);
        body().b(EMAFileMessageBody.a_2.SUCCESSED);
    }

    private cx(EMAImageMessageBody body) {
        super(body);
    }

    EMAImageMessageBody body() {
        return (EMAImageMessageBody) a;
    }

    /** local thumbnail path */
    public String l() {
        return body().g();
    }

    /** thumbnail download status */
    public br.a_2 m() {
        switch (body().h()) {
            case DOWNLOADING:
                return br.a_2.DOWNLOADING;
            case FAILED:
                return br.a_2.FAILED;
            case PENDING:
                return br.a_2.PENDING;
            default:
                return br.a_2.SUCCESSED;
        }
    }

    @Override
    df copyForReceiver() {
        String name = d() + "_" + new File(b()).getName();
        String local = com.hyphenate.f.r.a().b().getAbsolutePath() + "/" + name;
        String thumb = com.hyphenate.f.r.a().b().getAbsolutePath() + "/th" + name;
        EMAImageMessageBody copy = new EMAImageMessageBody(local, thumb);
        copy.c(c());
        copy.d(d());
        return new cx(copy);
    }
}
