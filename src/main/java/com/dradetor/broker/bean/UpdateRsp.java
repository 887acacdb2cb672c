/*
 * Response type whose data holds a version string and a download URL.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

public class UpdateRsp extends BaseResponse {
    public Data data;

    public static class Data {
        public String version;
        public String downloadUrl;
    }
}
