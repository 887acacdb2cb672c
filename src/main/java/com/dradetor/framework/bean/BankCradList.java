package com.dradetor.framework.bean;

import java.util.List;

/**
 * 已绑定的银行卡列表
 */
public class BankCradList extends BaseResponse {
    public Data data;

    public static class Data {
        public List<BankCardInfo> accountBanks;
        /**
         * Compare with 1; any other value means no further card may be bound.
         */
        public int canBindCard;//1可以继续绑卡
    }
}
