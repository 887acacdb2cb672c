// Stand-in for the IM SDK (com.hyphenate): text message body.
package com.hyphenate.chat;

public class dz extends df {
    private final String text;

    public dz(String text) {
        this.text = text;
    }

    /** text */
    public String a() {
        return text;
    }

    @Override
    df copyForReceiver() {
        return this;
    }
}
