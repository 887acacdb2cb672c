/*
 * Response with driving licence review data: holder name, licence number, full and small photo
 * URLs, and the review result with its reason.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

public class AuthNameRsp extends BaseResponse {

    public Data data;

    public static class Data {
        public String reason;
        public String drivingLicenseImgSmall; //驾驶证照片
        public String drivingLicenseImg; //驾驶证照片
        public String drivingLicense;  //驾驶证号码
        public String name;  //姓名

        public int drivingLicenseAuth;   //0  待审核  1 审核通过   2 审核不通过
    }
}
