/*
 * Keys and codes for push-opened pages: three page key strings, a circle notice text, and int
 * codes. Of those codes, 821 to 823 cover circle events and 2 and 3 cover order events.
 */
package com.dradetor.framework.constant;

/**
 * 推送消息字段
 */
public class PushPageConstants {
    public static final String PUSH_PAGE_KEY = "push_page";
    public static final String PAGE_ZAN_KEY = "page_zan";
    public static final String PAGE_COMMENT_KEY = "page_comment";
    public static final String PAGE_AT_KEY = "page_at";
    /**
     * 卡朋圈有新消息
     */
    public static final String CIRCLE_NEW_MESSAGE_TEXT = "你有一条卡朋圈新消息";

    /**
     * Same values as Codes.CODE_821 to CODE_823; change both together.
     */
    public static final int CODE_821 = 821;//卡朋圈有新消息
    public static final int CODE_822 = 822;//卡朋圈新点赞
    public static final int CODE_823 = 823;//卡朋圈被@
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;//被接单
    public static final int CODE_3 = 3;//派单
}
