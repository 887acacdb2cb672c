/*
 * Response type whose data holds a user id and an integer driver flag, with a helper that turns
 * the flag into a boolean.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

public class VerifyCarBean extends BaseResponse {
    public Data data;

    public static class Data {
        public long uid;

        public int isDriver;

        /**
         * True only when isDriver is exactly 1; 0, the default, and any other value give false.
         */
        public boolean isLojiDriver() {
            return isDriver == 1;
        }
    }
}
