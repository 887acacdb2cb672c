/*
 * Order detail response. Its data bundles the order with its settlement, driver, owner, broker,
 * cancellation, extension and sign-receipt objects, and any of these may be absent in a reply.
 */
package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * 获取订单详情实体类
 */
public class OrderInfoRsp extends BaseResponse {
    public OrderInfo data;

    /**
     * 结款信息
     */
    public static class Settlement implements Serializable {
        public String paymentDays;
        public boolean applyEnable;
        public int statusValue;
        public String statusName;
    }

    /**
     * 订单信息
     */
    public static class OrderInfo implements Serializable {
        public Order order;
        public Settlement settlement;
        public Driver driverInfo;
        public Owner ownerInfo;
        public Broker brokerInfo;
        public OrderCanceledInfo orderCancel;
        public OrderExtend orderExtend;
        public QuerySignReceiptRsp signReceipt;
    }

    /**
     * Holds only the receipt code sent with the order details.
     */
    public static class OrderExtend implements Serializable {
        public String receiptCode;
    }
}
