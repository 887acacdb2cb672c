/*
 * Runnable that runs the manager's paged query for the given page and key, then passes the bo<bv>
 * result to the callback. If com.hyphenate.e.d is thrown, it passes the exception's code and
 * message instead.
 */
package com.hyphenate.chat;

class by
        implements Runnable {
    final bw d;
    final int a;
    final String b;
    final com.hyphenate.k c;

    by(bw manager, int page, String key, com.hyphenate.k callback) {
        this.d = manager;
        this.a = page;
        this.b = key;
        this.c = callback;
    }

    public void run() {
        try {
            bo<bv> result = this.d.a(this.a, this.b);
            this.c.a(result);
        } catch (com.hyphenate.e.d e) {
            this.c.a(e.a(), e.b());
        }
    }
}
