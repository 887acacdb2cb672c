/*
 * Response wrapper that nests one invitation code record two levels deep, at data.data.
 */
package com.dradetor.framework.bean;

public class UserInvitationCodeInfoRsp extends BaseResponse {

    public Data data;

    public static class Data {
        public UserInvitationInfo.UserInvitationCodeInfo data;
    }

}
