/*
 * Response with driver licence and car review values, a status code, a tip text and a nullable
 * deposit amount.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

public class RobOrderRsp extends BaseResponse {

    public Data data;

    public class Data {

        public int driverLicenseAuth;
        public int carAuth;
        public int authStatus;
        public String tips;
        public Double amount;  /* 任务订金   人民币 */
    }
}
