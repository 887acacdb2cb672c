/*
 * Runnable that calls the manager's three-argument a(groupId, username, reason) and then signals
 * success to the callback. If com.hyphenate.e.d is thrown, it reports the exception's code and
 * message, and other exceptions propagate out of run.
 */
package com.hyphenate.chat;

class cc
        implements Runnable {
    final bw e;
    final String a;
    final String b;
    final String c;
    final com.hyphenate.a_2 d;

    cc(bw manager, String groupId, String username, String reason, com.hyphenate.a_2 callback) {
        this.e = manager;
        this.a = groupId;
        this.b = username;
        this.c = reason;
        this.d = callback;
    }

    public void run() {
        try {
            this.e.a(this.a, this.b, this.c);
            this.d.a();
        } catch (com.hyphenate.e.d ex) {
            this.d.a(ex.a(), ex.b());
        }
    }
}
