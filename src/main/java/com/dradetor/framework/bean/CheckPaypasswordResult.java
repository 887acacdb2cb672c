package com.dradetor.framework.bean;

public class CheckPaypasswordResult extends BaseResponse {
    public Data data;

    public static class Data {
        /**
         * The password result is in data.rightPayPwd, apart from code and message.
         */
        public boolean rightPayPwd;
    }
}
