/*
 * Response whose data carries a single share URL string.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

public class DriverBussInfoBean extends BaseResponse {
    public Data data;

    public static class Data {
        /*分享的url*/
        public String shareReqUrl;
    }
}
