/*
 * Serializable insurance figures for an order's goods: rate, fee, free fee, expected fee, insured
 * price.
 */
package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * 保险信息
 */

public class OrderInsurance implements Serializable {
    public String goodsName;
    public double rate;
    public double fee;
    public double freeFee;
    public double expectFee;
    public double insurancePrice;
}
