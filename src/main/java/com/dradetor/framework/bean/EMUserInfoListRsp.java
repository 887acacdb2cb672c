package com.dradetor.framework.bean;

import java.util.List;

public class EMUserInfoListRsp extends BaseResponse {
    public Data data;

    public static class Data {
        /**
         * The list sits at data.data, one level below the response's data.
         */
        public List<EMUserInfo> data;
    }
}
