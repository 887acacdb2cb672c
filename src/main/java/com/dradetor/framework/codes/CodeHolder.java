/*
 * A mutable integer count, plus two fixed code constants.
 */
package com.dradetor.framework.codes;

/**
 * 用于携带数值的数据持有类
 */
public class CodeHolder {

    public static final int CODE_PRIMARY = 199;
    public static final int CODE_SECONDARY = 198;

    public int count;
}
