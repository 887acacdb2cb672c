/*
 * Exposes a read-only public view of a CallSessionCore by forwarding each of its four getters to
 * it; only same-package code can construct one.
 */
package com.hyphenate.chat;

import com.hyphenate.chat.core.CallSessionCore;

public class CallSessionWrapper {
    private CallSessionCore session;

    /**
     * A null session makes every getter throw NullPointerException.
     */
    CallSessionWrapper(CallSessionCore session) {
        this.session = session;
    }

    public String getSessionKey() {
        return session.getSessionKey();
    }

    public String getToken(boolean isVideo) {
        return session.getToken(isVideo);
    }

    public String getPeerName(){
        return session.getPeerName();
    }

    public String getMediaUrl(){
        return session.getMediaUrl();
    }

}
