package com.dradetor.framework.bean;

public class BindCardResult extends BaseResponse {
    /**
     * data carries the new binding id, the bound card and a pay order id.
     */
    public Data data;

    public static class Data {
        public long bindBankId;
        public BankCardInfo bank;
        public String payOrderId;
    }
}
