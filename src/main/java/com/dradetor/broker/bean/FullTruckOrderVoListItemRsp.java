/*
 * Response whose data holds a list of framework Order objects under fullTruckOrderVoList; Data is
 * a non-static inner class.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.Order;

import java.util.List;

/**
 * Implements a class of bean object.
 */
public class FullTruckOrderVoListItemRsp extends BaseResponse {

    public Data data;

    public class Data {
        public List<Order> fullTruckOrderVoList;
    }
}
