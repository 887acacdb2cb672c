/*
 * Response wrapper whose data tells whether an upgrade exists and is forced, plus its text,
 * version and download URL.
 */
package com.dradetor.framework.bean;

/**
 * 此返回类用于app升级信息的返回信息
 */
public class UpgradeRsp extends BaseResponse {

    public Data data;

    public static class Data {
        /**
         * These are two separate flags, and both default to false when missing.
         */
        public boolean isForce;
        public boolean isUpgrade;
        public String content;
        public String version;
        public String upgradeUrl;
    }

}
