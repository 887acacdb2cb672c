/*
 * Response with the user's profile: name, avatar, driving licence photos and review flag, company,
 * contact fields and vehicle details. Vehicle length, load and type are free strings, not numbers,
 * and each image field pairs with a Small field that holds the thumbnail URL.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

public class MyProfileRsp extends BaseResponse {

    public Data data;

    public static class Data {
        public String name; //真实姓名
        public String img; //头像
        public String imgSmall; //头像

        public String drivingLicenseImg; //驾驶证照
        public String drivingLicenseImgSmall; //驾驶证照缩略图

        public int driverAuth; // 1 审核通过    0 未审核或者审核中

        public String companyName;

        public String qq;
        public String phone;
        /* 车辆信息 */
        /**
         * 车牌号
         */
        public String carLicense;

        public String carLength;    //车长

        /* 车辆加载量 */
        public String carLoad;

        /**
         * 车头照
         */
        public String carHead;
        public String carHeadSmall;


        /* 车辆类型 */
        public String carType;
        /**
         * 车辆外观照
         */
        public String carLicenseImg;
        public String carLicenseImgSmall;
        public String carPhone;
    }

}
