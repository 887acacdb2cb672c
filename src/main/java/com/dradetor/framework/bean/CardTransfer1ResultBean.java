package com.dradetor.framework.bean;

public class CardTransfer1ResultBean extends BaseResponse {
    public Data data;

    public static class Data {
        /**
         * Both ids are strings, and payOrderId and orderId are separate values.
         */
        public String payOrderId;
        public String orderId;
    }
}
