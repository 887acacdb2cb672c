package com.dradetor.framework.bean;

/**
 * 保证金子账户
 */
public class BZJAccountBean extends BaseResponse {
    public Data data;

    public static class Data {
        public AccountSub accountSub;
    }

    public static class AccountSub {
        /**
         * A boxed Double, so an absent amount stays null instead of 0.
         */
        public Double amount;
    }
}
