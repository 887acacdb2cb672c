/*
 * Three int flags: 0 normal, 1 urgent, 2 suspended.
 */
package com.dradetor.framework.constant;

/**
 * 不同功能点和不同场景代表的flag标识
 */
public class Flags {
    public static final int FLAG_NORMAL = 0;//正常
    public static final int FLAG_URGENT = 1;//紧急
    public static final int FLAG_SUSPENDED = 2;//停运
}
