/*
 * Response wrapper whose data carries a payment order id and a boolean result flag, which defaults
 * to false when absent.
 */
package com.dradetor.framework.bean;

public class RechargeGetOrderIDResponseBean extends BaseResponse {
    public Data data;

    public static class Data {
        public String payOrderId;
        public boolean sendDynNumResult;//是否成功


    }
}
