/*
 * Response whose data holds a list of framework Order objects under fullTruckOrderVoList.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.Order;

import java.util.List;

public class OrderListRsp extends BaseResponse {

    public Data data;

    public static class Data {
        public List<Order> fullTruckOrderVoList;
    }
}
