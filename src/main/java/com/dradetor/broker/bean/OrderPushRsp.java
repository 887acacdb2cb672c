/*
 * Response with the order push setting nested as data.orderPushSetting.status; the int reads 0
 * when absent.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

/**
 * Implements a class of bean object.
 */
public class OrderPushRsp extends BaseResponse {

    public Data data;

    public static class Data {
        public OrderPushSetting orderPushSetting;
    }

    public static class OrderPushSetting {
        public int status;
    }

}
