/*
 * Holds share event keys, each made of "share." plus a name. The nested classes group the ok,
 * cancel and failed results for each share target.
 */
package com.dradetor.framework.analytics;

public class ShareEvents {
    private static final String PREFIX = "share.";
    public static final String WX_SESSION_CLICK = PREFIX + "wx_session_click";
    public static final String WX_TIMELINE_CLICK = PREFIX + "wx_timeline_click";
    public static final String WB_CLICK = PREFIX + "wb_click";
    public static final String SMS_CLICK = PREFIX + "sms_click";

    /**
     * None of the nested classes declares its own PREFIX, so they use the outer "share.".
     * WX_SESSION_OK is therefore "share.wx_session_ok", with no extra path segment.
     */
    public static final class WeChatSessionEvents {
        public static final String WX_SESSION_OK = PREFIX + "wx_session_ok";
        public static final String WX_SESSION_CANCEL = PREFIX + "wx_session_cancel";
        public static final String WX_SESSION_FAILED = PREFIX + "wx_session_failed";
    }

    /**
     * These give keys such as "share.wx_timeline_cancel".
     */
    public static final class WeChatTimelineEvents {
        public static final String WX_TIMELINE_OK = PREFIX + "wx_timeline_ok";
        public static final String WX_TIMELINE_CANCEL = PREFIX + "wx_timeline_cancel";
        public static final String WX_TIMELINE_FAILED = PREFIX + "wx_timeline_failed";
    }

    /**
     * These give keys such as "share.wb_failed".
     */
    public static final class WeiboShareEvents {
        public static final String WB_OK = PREFIX + "wb_ok";
        public static final String WB_CANCEL = PREFIX + "wb_cancel";
        public static final String WB_FAILED = PREFIX + "wb_failed";
    }

    /**
     * These give keys such as "share.sms_ok".
     */
    public static final class SmsShareEvents {
        public static final String SMS_OK = PREFIX + "sms_ok";
        public static final String SMS_CANCEL = PREFIX + "sms_cancel";
        public static final String SMS_FAILED = PREFIX + "sms_failed";
    }
}
