/*
 * Mutable holder for two strings; it has public fields and no constructor, so both start as null.
 */
package com.dradetor.framework.http;

public class StringPair {
    public String first;
    public String second;
}
