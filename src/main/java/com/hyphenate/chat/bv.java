/*
 * Serializable pair of a mutable string key and value. toString returns only the value, so
 * printing a pair shows its value, or null when none is set.
 */
package com.hyphenate.chat;

import java.io.Serializable;

public class bv implements Serializable {
    private static final long a = -2004486389398310700L;
    private String b;
    private String c;

    public bv(String key, String value) {
        this.b = key;
        this.c = value;
    }

    public String a() {
        return this.b;
    }

    public void a(String key) {
        this.b = key;
    }

    public String b() {
        return this.c;
    }

    public void b(String value) {
        this.c = value;
    }

    public String toString() {
        return this.c;
    }
}
