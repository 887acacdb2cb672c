/*
 * Response returning the new avatar as full and small image URLs.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

public class ModifyProfileRsp extends BaseResponse {

    public Data data;

    public static class Data {
        public String img; //大头像
        public String imgSmall; //头像缩略图
    }
}
