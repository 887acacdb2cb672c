package com.dradetor.framework.bean;

/**
 * 只有 code 和 message 的通用返回
 */
public class CommonResult extends BaseResponse {
}
