package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.Order;

/**
 * Implements a class of bean object.
 */
public class GoodsDetailRsp extends BaseResponse {

    /**
     * data is the Order itself, with no wrapper object around it.
     */
    public Order data;
}
