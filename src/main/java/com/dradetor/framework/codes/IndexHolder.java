/*
 * The public index field is mutable, and the one-argument constructor accepts any value, negatives
 * included.
 */
package com.dradetor.framework.codes;

/**
 * 用于记录当前索引，<em>默认为-1，表示未记录</em>
 */
public class IndexHolder {
    public int index = -1;

    public IndexHolder() {}

    public IndexHolder(int index) {
        this.index = index;
    }
}
