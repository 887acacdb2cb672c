/*
 * Response bundling one order with its owner, an array of track entries, an evaluation and the
 * order id; all of these are framework types except the id string.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.Evaluation;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.bean.OrderTrack;
import com.dradetor.framework.bean.Owner;

/**
 * Implements a class of bean object.
 */
public class OrderDetailRsp extends BaseResponse {

    public Data data;

    public static class Data {
        public Order order;
        public Owner owner;
        public OrderTrack[] orderTracks;
        public Evaluation evaluation;
        public String orderId;
    }
}
