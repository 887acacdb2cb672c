// Stand-in for the IM SDK (com.hyphenate): a contact record holding a user's nick name.
package com.hyphenate.chat;

public class bb {
    private final String user;

    public bb(String user) {
        this.user = user;
    }

    /** nick */
    public String b() {
        return ImServer.get().nicks.get(user);
    }

    public void a(String nick) {
        ImServer.get().nicks.put(user, nick);
    }
}
