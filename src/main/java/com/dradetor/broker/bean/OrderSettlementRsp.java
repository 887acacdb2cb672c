/*
 * Settlement response: an order id, update time, a count string and a list of cost lines, each
 * line a key, a cost and a reason as strings.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

import java.util.List;

/**
 * Bean Object .
 */
public class OrderSettlementRsp extends BaseResponse{

    public Data data;

    public static class Data {
        public String count;
        public List<KeyValues> list;
        public String orderId;
        public long updateTime;
    }

    public static class  KeyValues {
        public String cost;
        public String key;
        public String reason;
    }

}
