package com.dradetor.framework.bean;

/**
 * 城市数据
 */
public class CityDataRsp extends BaseResponse {
    public Data data;

    public static class Data {
        /**
         * An array of flat entries that refer to parents by parentCode instead of nesting.
         */
        public CityItem[] location;
    }

    public static class CityItem {
        public String name;
        public String code;
        public String parentCode;
        public int level;
    }
}
