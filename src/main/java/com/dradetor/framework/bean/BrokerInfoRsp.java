package com.dradetor.framework.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 承运商详情及评价列表
 */
public class BrokerInfoRsp extends BaseResponse {
    public Data data;

    public static class Data {
        public String headSmall;
        public String head;
        public String name;
        public String companyName;
        public String phone;
        public int favorVehicleNum;//常发车辆数
        public float star;
        /**
         * Each authentication is a separate flag, reported on its own.
         */
        public boolean joinAuth;
        public boolean companyLicenseAuth;
        public boolean realNameAuth;
        public List<ConfigItem> configItem;
        public ArrayList<BrokerInfo> evaluates;
    }

    /**
     * These are free-form name and value pairs, and this class fixes no names.
     */
    public static class ConfigItem {
        public String name;
        public String value;
    }

    /**
     * 一条评价
     */
    public static class BrokerInfo {
        public long updateTime;
        public String headSmall;
        public String name;
        public String line;
        public String remark;
        public float star;

        /**
         * Read-only accessors over public fields; they add no logic.
         */
        public float getStar() {
            return star;
        }

        public String getLine() {
            return line;
        }

        public String getName() {
            return name;
        }

        public String getRemark() {
            return remark;
        }
    }
}
