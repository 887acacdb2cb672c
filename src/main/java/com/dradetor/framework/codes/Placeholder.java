package com.dradetor.framework.codes;

/**
 * 占位符
 */
public class Placeholder {
}
