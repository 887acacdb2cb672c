/*
 * Response type whose data holds one boolean, exists.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

public class SmsCodeRsp extends BaseResponse {
    public Data data;

    public static class Data {
        public boolean exists;
    }
}
