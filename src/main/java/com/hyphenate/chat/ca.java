/*
 * Runnable that calls the manager's b(groupId, username) and then reports success to the callback.
 * If com.hyphenate.e.d is thrown, it reports the exception's code and message instead.
 */
package com.hyphenate.chat;

class ca
        implements Runnable {
    final bw d;
    final String a;
    final String b;
    final com.hyphenate.a_2 c;

    ca(bw manager, String groupId, String username, com.hyphenate.a_2 callback) {
        this.d = manager;
        this.a = groupId;
        this.b = username;
        this.c = callback;
    }

    public void run() {
        try {
            this.d.b(this.a, this.b);
            this.c.a();
        } catch (com.hyphenate.e.d e) {
            this.c.a(e.a(), e.b());
        }
    }
}
