package com.dradetor.framework.bean;

/**
 * 服务器返回的公共部分：code 为 0 表示成功，message 为提示信息；各接口在子类中加上自己的 data。
 */
public class BaseResponse {
    /**
     * Every response shares code and message, and each subclass adds its own data field.
     */
    public int code;
    public String message;
}
