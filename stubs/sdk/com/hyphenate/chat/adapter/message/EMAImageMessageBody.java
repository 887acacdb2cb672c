// Stand-in for the IM SDK (com.hyphenate): native body of an image message (file plus thumbnail).
package com.hyphenate.chat.adapter.message;

public class EMAImageMessageBody extends EMAFileMessageBody {
    private String thumbnailPath;
    private a_2 thumbnailStatus = a_2.PENDING;

    public EMAImageMessageBody(String localPath, String thumbnailPath) {
        super(localPath);
        this.thumbnailPath = thumbnailPath;
    }

    public String g() {
        return thumbnailPath;
    }

    public void e(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public a_2 h() {
        return thumbnailStatus;
    }

    public void b(a_2 status) {
        this.thumbnailStatus = status;
    }
}
