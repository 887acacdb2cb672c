/*
 * Holds one invitation code record and a list of invitees, as nested types.
 */
package com.dradetor.framework.bean;

import java.util.ArrayList;

/**
 * 邀请码信息
 */
public class UserInvitationInfo extends BaseResponse {
    /**
     * The nested types are reused by the separate invitation Rsp wrappers.
     */
    public UserInvitationCodeInfo codeInfo;
    public ArrayList<UserInvitationListInfo> invitationList;


    public static class UserInvitationListInfo{
        public long uid;
        public String invitedName;
       /**
        * inviteUid is a String, while uid is a long.
        */
       public String inviteUid;
    }

    public static class UserInvitationCodeInfo{
        public long uid;
        public String code;
        public String score;
    }
}
