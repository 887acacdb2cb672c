/*
 * Plain holder of display strings for one goods order row: icon URL, description, prices, count,
 * order time, payment state, and confirm and cancel texts. It does not extend the base response.
 */
package com.dradetor.broker.bean;

/**
 * 订单周边信息.
 */
public class OrderSurroundGoodsBean {
    public String mGoodIconUrl;
    public String mGoodDesc;
    public String mGoodPrice;
    public String mGoodCount;
    public String mOrderTime;
    public String mTotalPrice;
    public String mPayState;
    public String mConfirm;
    public String mCancel;


    /**
     * Prints all nine fields in declaration order, each quoted, with null shown as null.
     */
    @Override
    public String toString() {
        return "OrderSurroundGoodsBean{" +
                "mGoodIconUrl='" + mGoodIconUrl + '\'' +
                ", mGoodDesc='" + mGoodDesc + '\'' +
                ", mGoodPrice='" + mGoodPrice + '\'' +
                ", mGoodCount='" + mGoodCount + '\'' +
                ", mOrderTime='" + mOrderTime + '\'' +
                ", mTotalPrice='" + mTotalPrice + '\'' +
                ", mPayState='" + mPayState + '\'' +
                ", mConfirm='" + mConfirm + '\'' +
                ", mCancel='" + mCancel + '\'' +
                '}';
    }
}
