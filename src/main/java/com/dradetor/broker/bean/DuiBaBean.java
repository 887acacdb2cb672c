/*
 * Response whose data carries a single URL string.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

public class DuiBaBean extends BaseResponse {
    public Data data;

    public static class Data {
        public String url;
    }
}
