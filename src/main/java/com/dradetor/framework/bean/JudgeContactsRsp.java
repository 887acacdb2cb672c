package com.dradetor.framework.bean;

public class JudgeContactsRsp extends BaseResponse {
    public Data data;

    public static class Data {
        /**
         * Compare with 1; any other value means not a contact.
         */
        public int isContact;//1为联系人
    }
}
