package com.dradetor.framework.bean;

public class CardTypeInfo extends BaseResponse {
    public Data data;

    public static class Data {
        /**
         * The card comes back inside data and reuses BankCardInfo's fields.
         */
        public BankCardInfo card;
    }
}
