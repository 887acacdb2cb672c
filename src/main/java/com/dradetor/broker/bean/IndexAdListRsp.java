/*
 * Response model for the home page ad banner: data holds a list of ads, each carrying page URL,
 * description, action URL and statistics URL strings.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

import java.util.List;

/**
 * 首页广告条
 */
public class IndexAdListRsp extends BaseResponse {

    public Data data;

    public static class Data {
        public List<AdInfo> adList;
    }

    public static class AdInfo {
        public String indexPageUrl;
        public String indexPageDesc;
        public String indexActionUrl;
        public String statisticsUrl;
    }
}
