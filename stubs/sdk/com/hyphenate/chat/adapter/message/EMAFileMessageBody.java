// Stand-in for the IM SDK (com.hyphenate): native body of a message that carries a file.
// Slots as the app reads them through the file body (br): a() display name, b() local path,
// c() remote url, d() secret, f() download status.
package com.hyphenate.chat.adapter.message;

import java.io.File;

public class EMAFileMessageBody extends EMAMessageBody {
    private String displayName;
    private String localPath;
    private String remoteUrl;
    private String secret;
    private long fileSize;
    private a_2 status = a_2.PENDING;

    public EMAFileMessageBody(String localPath) {
        b(localPath);
    }

    public EMAFileMessageBody(String localPath, int type) {
        this(localPath);
    }

    public String a() {
        return displayName;
    }

    public void a(long fileSize) {
        this.fileSize = fileSize;
    }

    public void a(String displayName) {
        this.displayName = displayName;
    }

    public String b() {
        return localPath;
    }

    public void b(String localPath) {
        this.localPath = localPath;
        if (localPath != null) {
            File file = new File(localPath);
            displayName = file.getName();
            fileSize = file.length();
        }
    }

    public String c() {
        return remoteUrl;
    }

    public void c(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String d() {
        return secret;
    }

    public void d(String secret) {
        this.secret = secret;
    }

    public long e() {
        return fileSize;
    }

    public a_2 f() {
        return status;
    }

    public void a(a_2 status) {
        this.status = status;
    }

    public enum a_2 {
        DOWNLOADING, SUCCESSED, FAILED, PENDING
    }
}
