/*
 * Response whose data carries a single phone number string.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

/**
 * Bean object .
 */
public class CallNumRsp extends BaseResponse {

    public Data data;

    public static class Data {
        public String toPhone;
    }
}
