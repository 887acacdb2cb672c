/*
 * Response whose data wraps one user profile: name, photos, company location and licence images,
 * identity card details and several review statuses with their rejection reasons. Each image comes
 * as a pair of a full-size URL and a small URL.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

public class AuthInfoRsp extends BaseResponse {

    public UserItem data;

    public static class UserItem {
        public UserInfo userInfo;

        public static class UserInfo {
            public String userName;
            public String photoUrl;//头像
            public String smallPhotoUrl;//头像缩略图
            public String companyName;//  公司名称
            /**
             * The region fields are integer codes, unlike the free text in companyAddr;
             * companyProvince, companyCity and companyCounty together locate the company.
             */
            public int companyCity;//  公司所在地区代码
            public int companyProvince;//省份

            /**
             * 货主公司被认证 未提交 待认证 认证通过 认证不通过
             */
            public int companyLicenseAuth;

            public int companyCounty;//公司所在区县
            public String companyAddr;//公司详细地址
            public double companyLongitude;//<!-- 公司经度 -->
            public double companyLatitude;//<!-- 公司纬度-->
            public String bussLicenseImg;//营业执照照片
            public String bussLicenseImgSmall;//营业执照缩略图
            public String roadTransportPermitImg;//道路运输经营许可证照片
            public String roadTransportPermitImgSmall;//道路运输经营许可证缩略图

            public String idCard;//身份证号码
            public String idCardImg;//身份证照片
            public String idCardImgSmall;//身份证缩略图
            public String idCardBackImg;//身份证背面照片
            public String idCardBackImgSmall;//身份证背面缩略图
            /**
             * Reason text that goes with companyLicenseAuth, held apart from the status code
             * above.
             */
            public String companyLicenseAuthReason;

            //身份证实名认证
            public int idCardAuth;
            public String idCardAuthReason;

            /*是否为经纪人认证*/
            public int brokerAuth;
        }
    }
}
