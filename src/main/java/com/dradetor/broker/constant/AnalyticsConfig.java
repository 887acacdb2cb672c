/*
 * Groups string constants for analytics: an app key, the action type codes for page views and
 * clicks, and the event names for individual clicks.
 */
package com.dradetor.broker.constant;

public class AnalyticsConfig {

    public static final String appKey = "YOUR_ANALYTICS_APP_KEY";

    public static class ActionType {
        public static final String pageView = "pv";
        public static final String click = "click";
    }

    /**
     * The values, not the field names, are the identifiers. As compile-time constants they are
     * copied into each class that uses them, so a changed value takes effect only where that class
     * is recompiled.
     */
    public static class ClickEvent {

        public static final String clickInsurance = "click_chexian";

        public static final String clickCarSurround = "click_car_surround";

        public static final String clickPoiParking = "click_poi_tingchechang";

        public static final String clickPoiSupermarket = "click_poi_chaoshi";

        public static final String clickPoiBank = "click_poi_yinhang";

        public static final String clickPoiService = "click_poi_fuwuqu";

        public static final String clickPoiCarRepair = "click_poi_qichexiuli";

        public static final String clickPoiCanteen = "click_poi_canguan";

        public static final String clickPoiLogisticsPark = "click_poi_wuliuyuanqu";

        public static final String clickPoiTireRepair = "click_poi_luntaixiuli";

        public static final String clickPoiFuelStation = "click_poi_jiayouzhan";

        public static final String clickBaibaoxiang = "click_baibaoxiang";

    }

}
