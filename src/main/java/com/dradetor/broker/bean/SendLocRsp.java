/*
 * Response type whose data holds a single integer field, periodSecond.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

public class SendLocRsp extends BaseResponse {
    public Data data;

    public static class Data {
        public int periodSecond;
    }
}
