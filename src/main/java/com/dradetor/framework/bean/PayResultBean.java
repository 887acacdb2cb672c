/*
 * Payment result response; isPaySuccess is true only when payResult equals 3.
 */
package com.dradetor.framework.bean;

public class PayResultBean extends BaseResponse {
    public PayResult data;

    public static class PayResult {
        public int payResult;

        public boolean isPaySuccess() {
            return payResult == 3;
        }
    }
}
