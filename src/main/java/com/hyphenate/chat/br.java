/*
 * Wraps an adapter file-message body stored in the inherited field a. The constructors either
 * adopt an existing body or create one from a file name, and the package-private constructor picks
 * an image, video, voice or plain file body from a type code. Every accessor casts a to
 * EMAFileMessageBody and forwards the call to it. f() translates the adapter's download status
 * into the nested enum.
 */
package com.hyphenate.chat;

import com.hyphenate.chat.adapter.message.EMAFileMessageBody;
import com.hyphenate.chat.adapter.message.EMAImageMessageBody;
import com.hyphenate.chat.adapter.message.EMAVideoMessageBody;
import com.hyphenate.chat.adapter.message.EMAVoiceMessageBody;

public abstract class br extends df {
    public br(EMAFileMessageBody body) {
        this.a = body;
    }

    public br(String fileName) {
        this.a = new EMAFileMessageBody(fileName);
    }

    // Picks the adapter body for the given type; other types leave it unset
    br(String fileName, int type) {
        // Only the codes 1, 2, 4 and 5 assign a. Code 5 also passes the type on to the file body,
        // while the other three build typed bodies with a blank second argument.
        switch (type) {
            case 1:
                this.a = new EMAImageMessageBody(fileName, "");
                break;
            case 2:
                this.a = new EMAVideoMessageBody(fileName, "");
                break;
            case 4:
                this.a = new EMAVoiceMessageBody(fileName, 0);
                break;
            case 5:
                this.a = new EMAFileMessageBody(fileName, type);
        }
    }


    /**
     * Each accessor's cast succeeds only while a holds an EMAFileMessageBody or a subtype;
     * anything else makes the call throw ClassCastException.
     */
    public String a() {
        return ((EMAFileMessageBody) a).a();
    }

    /**
     * Package-private, so only code in this package can set the file size.
     */
    void a(long fileSize) {
        ((EMAFileMessageBody) a).a(fileSize);
    }

    public void a(String localPath) {
        ((EMAFileMessageBody) a).a(localPath);
    }

    public String b() {
        return ((EMAFileMessageBody) a).b();
    }

    public void b(String url) {
        ((EMAFileMessageBody) a).b(url);
    }

    public String c() {
        return ((EMAFileMessageBody) a).c();
    }

    public void c(String secret) {
        ((EMAFileMessageBody) a).c(secret);
    }

    public String d() {
        return ((EMAFileMessageBody) a).d();
    }

    public void d(String displayName) {
        ((EMAFileMessageBody) a).d(displayName);
    }

    /**
     * Reads the same adapter getter as a(), so e() and a() always return the same value.
     */
    public String e() {
        return ((EMAFileMessageBody) a).a();
    }

    // Maps the adapter's status onto this class's enum; anything else counts as SUCCESSED
    public a_2 f() {
        a_2 downloadStatus = a_2.SUCCESSED;
        EMAFileMessageBody.a_2 internalDownloadStatus = ((EMAFileMessageBody) a).f();
        // A switch on an enum throws NullPointerException if the adapter returns a null status.
        switch (internalDownloadStatus) {
            case DOWNLOADING:
                downloadStatus = a_2.DOWNLOADING;
                break;
            case SUCCESSED:
                downloadStatus = a_2.SUCCESSED;
                break;
            case FAILED:
                downloadStatus = a_2.FAILED;
                break;
            case PENDING:
                downloadStatus = a_2.PENDING;
        }

        return downloadStatus;
    }


    /**
     * f() maps these constants by name rather than ordinal, so reordering this enum or the
     * adapter's enum does not change the translation.
     */
    public enum a_2 {
        DOWNLOADING, SUCCESSED, FAILED, PENDING;
    }
}
