/*
 * Response whose data holds id/name option lists for car length, car type and goods type, a
 * capacity range and a location version string; RawDataLoader also parses bundled common data into
 * this same Data shape.
 */
package com.dradetor.framework.bean;

public class SettingsRsp extends BaseResponse {

    public Data data;

    public static class Data {
        public Item[] carLength;
        public CarCapacity carCapacity;
        public Item[] carType;
        public Item[] goodsType;
        public Location location;
    }

    public static class Item {
        public String id;
        public String name;
    }

    public static class CarCapacity {

        /**
         * The bounds are strings, so they must be parsed before any numeric comparison.
         */
        public String min;
        public String max;
    }

    public static class Location {
        public String version;
    }
}
