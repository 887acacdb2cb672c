package com.dradetor.framework.constant;

/**
 * Intent使用的extra key
 */
public class IntentExtras {
    /**
     * 页面来源
     */
    public static final String EXTRA_START_FROM = "start_from";
    /**
     * 行为事件或Action页面来源
     */
    public static final String EXTRA_ACTION_START_FROM = "action_start_from";
    /**
     * 手机号码
     */
    public static final String EXTRA_PHONE = "phone";
    /**
     * 驾驶步骤
     */
    public static final String EXTRA_STEPS = "steps";
    /**
     * 路程
     */
    public static final String EXTRA_DISTANCE = "distance";
    /**
     * 时长
     */
    public static final String EXTRA_DURATION = "duration";
    /**
     * 目的地
     */
    public static final String EXTRA_DESTINATION = "destination";
    /**
     * 起点
     */
    public static final String EXTRA_START_ADDRESS = "startAddress";
    /**
     * url地址
     */
    public static final String EXTRA_URL = "url";
    /**
     * 订单ID
     */
    public static final String EXTRA_ORDER_ID = "orderId";
    /**
     * 订单ID
     */
    public static final String EXTRA_ORDER_ID_ALT = "orderId";
    /**
     * 推送消息
     */
    public static final String EXTRA_PUSH_MESSAGE = "pushMessage";
    /**
     * 司机ID
     */
    public static final String EXTRA_DRIVER_ID = "driver_id";
    /**
     * 抢单ID
     */
    public static final String EXTRA_ROB_ORDER_ID = "rob_order_id";
    /**
     * 小图(缩略图)
     */
    public static final String EXTRA_SMALL_IMAGE = "small_image";
}
