// Stand-in for the IM SDK (com.hyphenate): command message body (an action name, not shown to the user).
package com.hyphenate.chat;

public class az extends df {
    private final String action;

    public az(String action) {
        this.action = action;
    }

    /** action */
    public String a() {
        return action;
    }

    @Override
    df copyForReceiver() {
        return this;
    }
}
