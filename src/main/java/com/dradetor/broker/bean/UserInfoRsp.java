/*
 * Response type whose data holds a UserInfo record plus a list of name and value configuration
 * pairs.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

import java.util.ArrayList;

public class UserInfoRsp extends BaseResponse {
    public Data data;
    /**
     * A bare string pair; any typing of value is left to the code that reads it.
     */
    public static class ConfigItem{
        public String name;
        public String value;
    }

    public static class Data {
        public UserInfo userInfo;
        public ArrayList<ConfigItem> configItem;
    }

    public static class UserInfo {
        /**
         * credit is a long while credit4NextGrade is an int, so values read from both should not
         * be assumed to share a range.
         */
        public long credit;
        public int grade;
        public int point;
        public int credit4NextGrade;
        public String balanceStr;
        public String userName;
        public String smallPhotoUrl;
        public String photoUrl;
        public int notAssignNum;
        public int successNum;
        public int robNum;
        public int wayInDeliverNum;
        /**
         * star is a double, unlike the integer counters around it, so it can hold fractional
         * values.
         */
        public double star;
        public int goldFlag;
        public String phone;
        public int brokerAuth;
        public int idCardAuth;
        public int companyLicenseAuth;
    }
}
