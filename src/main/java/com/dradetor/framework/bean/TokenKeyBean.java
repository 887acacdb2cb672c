/*
 * Response wrapper whose data holds a single token string, null when absent.
 */
package com.dradetor.framework.bean;

public class TokenKeyBean extends BaseResponse {
    public Data data;


    public static class Data {
        public String token;
    }
}
