package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * 推送消息实体类
 */
public class PushMsg implements Serializable {
    /**
     * 消息盒子
     */
    public static final int POSITION_MESSAGE_BOX = 0;
    /**
     * 通知栏
     */
    public static final int POSITION_NOTIFICATION = 1;
    /**
     * 消息盒子+通知栏
     */
    public static final int POSITION_BOX_AND_NOTIFICATION = 2;
    /**
     * type and orderStatus default to -1 so that a missing value is distinguishable from 0.
     */
    public int type = -1;//消息类型
    public String desc;//消息体
    public String orderId;//订单号
    public String title;//title标题
    public Ext ext;//扩展字段
    public int notifyId;//默认通知ID
    public int orderStatus = -1;//订单状态
    public String chatName;//群名称
    public String chatId;//群chatId
    /**
     * position defaults to 0, so a message with no position set goes only to the message box.
     */
    public int position;//消息存放位置 0:消息盒子 1:通知栏 2:消息盒子+通知栏

    /**
     * 扩展字段
     */
    public static class Ext implements Serializable {
        public String url;//跳转页面url
        public String orderId;
        /**
         * The default is -1, as in the outer PushMsg.orderStatus.
         */
        public int orderStatus = -1;
    }
}
