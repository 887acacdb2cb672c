package com.dradetor.framework.bean;

public class CardPay1ResultBean extends BaseResponse {
    public Data data;

    public static class Data {
        /**
         * This response yields only a cash order id.
         */
        public String cashOrderId;
    }
}
