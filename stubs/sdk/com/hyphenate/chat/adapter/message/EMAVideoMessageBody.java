// Stand-in for the IM SDK (com.hyphenate): native body of a video message (file plus thumbnail).
package com.hyphenate.chat.adapter.message;

public class EMAVideoMessageBody extends EMAFileMessageBody {
    private final String thumbnailPath;

    public EMAVideoMessageBody(String localPath, String thumbnailPath) {
        super(localPath);
        this.thumbnailPath = thumbnailPath;
    }

    public String g() {
        return thumbnailPath;
    }
}
