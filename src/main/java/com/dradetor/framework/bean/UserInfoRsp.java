/*
 * Response wrapper that nests a UserInfo under data.userInfo, so callers unwrap two levels.
 */
package com.dradetor.framework.bean;

public class UserInfoRsp extends BaseResponse {

    public UserInfoData data;

   public static class UserInfoData{
        public UserInfo userInfo;
    }
}
