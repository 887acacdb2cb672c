/*
 * Response naming an uploaded image by full URL, small URL and file name.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

/**
 * Bean Object .
 */
public class ImageUploadRsp extends BaseResponse {
    public Data data;

    public static class Data {
        public String img;
        public String imgSmall;
        public String imgName;
    }


}
