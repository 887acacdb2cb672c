/*
 * Carries an operation mode fixed at construction; the public field stays mutable and is never
 * checked against TYPE_FIRST or TYPE_SECOND.
 */
package com.dradetor.framework.codes;

/**
 * 用于携带操作类型
 */
public class ModeHolder {
    /**
     * 第一种操作类型
     */
    public static final int TYPE_FIRST = 1;
    /**
     * 第二种操作类型
     */
    public static final int TYPE_SECOND = 2;

    /**
     * 类型
     */
    public int mode;

    public ModeHolder(int mode) {
        this.mode = mode;
    }
}
