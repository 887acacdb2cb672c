/*
 * Response wrapper whose data carries a sign string and a payInfo string for a payment request.
 */
package com.dradetor.framework.bean;

public class ThirdPartyPayReqRsp extends BaseResponse {

    public Data data;

    public static class Data {
        public String sign;
        public String payInfo;
    }

}
