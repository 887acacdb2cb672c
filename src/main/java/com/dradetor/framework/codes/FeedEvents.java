package com.dradetor.framework.codes;

/**
 * 说说相关的事件
 */
public class FeedEvents {
    /**
     * 表示说说发布成功事件
     */
    public static final String FEED_POST_SUCCESS = "feed_post_success";
    /**
     * 表示说说更新事件
     */
    public static final String FEED_POST_UPDATE = "feed_post_update";
}
