/*
 * Response whose data holds balances, deposits and a payment term; primitive fields read as 0 when
 * absent, while the boxed Double fields can be null.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

public class AccountPayConfigRsp extends BaseResponse {
    public Data data;

    public static class Data {
        public double brokerBalance;
        public double brokerDeposit;
        public Double lastRobPrice;
        public double orderDeposit;
        public int paymentTerm;
        public Double receiptCost;
        public Double taxRate;
    }
}
