/*
 * Holds push event keys, each made of "push." plus a name, for example "push.msg_receive".
 */
package com.dradetor.framework.analytics;

public class PushEvents {
    private static final String PREFIX = "push.";
    public static final String MSG_RECEIVE = PREFIX + "msg_receive";
    public static final String NOTIFICATION_CLICK = PREFIX + "notification_click";
}
