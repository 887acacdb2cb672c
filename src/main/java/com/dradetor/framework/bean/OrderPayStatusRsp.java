/*
 * Response wrapper whose data carries payment status, channel and success time.
 */
package com.dradetor.framework.bean;

public class OrderPayStatusRsp extends BaseResponse{
    public PayStatusInfo data;
}
