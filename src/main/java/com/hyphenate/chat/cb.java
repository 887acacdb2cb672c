/*
 * Runnable that calls the manager's c(groupId, username) and passes the returned bu group to the
 * callback. If com.hyphenate.e.d is thrown, it passes the exception's code and message instead.
 */
package com.hyphenate.chat;

class cb implements Runnable {
    final bw d;
    final String a;
    final String b;
    final com.hyphenate.k c;

    cb(bw manager, String groupId, String username, com.hyphenate.k callback) {
        this.d = manager;
        this.a = groupId;
        this.b = username;
        this.c = callback;
    }

    public void run() {
        try {
            bu group = this.d.c(this.a, this.b);
            this.c.a(group);
        } catch (com.hyphenate.e.d e) {
            this.c.a(e.a(), e.b());
        }
    }
}
