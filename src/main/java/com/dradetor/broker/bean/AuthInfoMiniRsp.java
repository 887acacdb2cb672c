/*
 * Response whose data holds two review flags, each 1 when approved and 0 while awaiting review.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

/**
 * Bean object .
 */
public class AuthInfoMiniRsp extends BaseResponse {
    public Data data;

    public static class Data {
        /**
         * 驾驶证审核,1:通过;0,待审核;
         */
        public int driverLicenseAuth;
        /**
         * 车辆审核,1:通过;0,待审核;
         */
        public int carAuth;
    }
}
