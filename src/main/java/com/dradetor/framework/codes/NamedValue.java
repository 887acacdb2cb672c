/*
 * A mutable text holder; the no-argument constructor leaves text null.
 */
package com.dradetor.framework.codes;

public class NamedValue {
    public String text;

    public NamedValue() {
    }

    public NamedValue(String text) {
        this.text = text;
    }
}
