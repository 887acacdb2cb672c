/*
 * Response type whose data carries an auth key and value pair and the numeric user id.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

public class SignRsp extends BaseResponse {
    public Data data;

    public static class Data {
        public String authValue;
        public String authKey;
        public long userId;
    }
}
