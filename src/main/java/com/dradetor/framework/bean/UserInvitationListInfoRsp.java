/*
 * Response wrapper whose list of invitation entries sits at data.data, reusing
 * UserInvitationInfo.UserInvitationListInfo.
 */
package com.dradetor.framework.bean;

import java.util.ArrayList;

public class UserInvitationListInfoRsp extends BaseResponse {

    public TempData data;

    public static class TempData {
        public ArrayList<UserInvitationInfo.UserInvitationListInfo> data;
    }

}
