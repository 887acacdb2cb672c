/*
 * Response whose data carries a single pay order id; PayOrderData is a non-static inner class.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

/**
 * payOrder Bean.
 */

public class PayOrderBean extends BaseResponse {

    public PayOrderData data;

    public class PayOrderData {

        public String payOrderId;
    }
}
