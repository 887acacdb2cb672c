/*
 * Response with share content: a title, body text and the URL to share.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

/**
 * Rsp Object of Share.
 */

public class OrderShareResBean extends BaseResponse {

    public Data data;

    public static class Data {
        public String title;
        public String content;
        public String shareReqUrl;
    }
}
