/*
 * Wraps one mutable string given at construction, which may be null.
 */
package com.dradetor.framework.codes;

/**
 * 用于包装文本
 */
public class TextHolder {
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
