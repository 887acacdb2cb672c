/*
 * Response returning the stored car photo and travel card image, each as a full URL and a small
 * URL.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

/**
 * Bean Object .
 */
public class ModifyCarInfoRsp extends BaseResponse {

    public Data data;

     public static  class Data {
         public String carImg;
         public String carImgSmall;
         public String travelCardImg;
         public String travelCardImgSmall;
     }
}
