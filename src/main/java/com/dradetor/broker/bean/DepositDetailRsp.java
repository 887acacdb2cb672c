/*
 * Response with an account summary nested as data.accountSub: a nullable amount and a bank count.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

/**
 * Implements a class of bean object.
 */
public class DepositDetailRsp extends BaseResponse{
    public Data data;
    public static class Data {
        public AccountSub accountSub;
    }

    public static class AccountSub {
        public Double amount;
        public int bankSize;
    }
}
