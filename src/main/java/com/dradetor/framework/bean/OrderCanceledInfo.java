/*
 * Serializable cancellation record: operator, reason and its type, order and cancel status, serial
 * number.
 */
package com.dradetor.framework.bean;

/**
 * 取消订单实体类
 */

public class OrderCanceledInfo implements java.io.Serializable {
    public long id;

    public long operatorId;

    public String reason;

    public int orderStatus;

    public int cancelStatus;

    public int reasonType;

    public String serialNum;
}
