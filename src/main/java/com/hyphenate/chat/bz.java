/*
 * Runs the manager's e(groupId) and then signals success to the callback. If com.hyphenate.e.d is
 * thrown, it reports the exception's code and message instead.
 */
package com.hyphenate.chat;

class bz
        implements Runnable {
    final bw c;
    final String a;
    final com.hyphenate.a_2 b;

    bz(bw manager, String groupId, com.hyphenate.a_2 callback) {
        this.c = manager;
        this.a = groupId;
        this.b = callback;
    }

    public void run() {
        try {
            this.c.e(this.a);
            this.b.a();
        } catch (com.hyphenate.e.d e) {
            this.b.a(e.a(), e.b());
        }
    }
}
