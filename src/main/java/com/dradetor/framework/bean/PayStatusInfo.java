package com.dradetor.framework.bean;

/**
 * 支付状态实体
 */
public class PayStatusInfo {
    /**
     * The channel codes are strings and skip "2".
     */
    public static final String CHANNEL_KUAI_QIAN = "1";//快钱
    public static final String CHANNEL_WX = "3";//微信
    public static final String CHANNEL_ALIPAY = "4";//支付宝
    public static final String CHANNEL_ACCOUNT = "5";//账户支付

    public String orderId;
    public String useChannel;//支付渠道 1 快钱|4 支付宝|3 微信|5 余额
    public long successTime;//成功时间
}
