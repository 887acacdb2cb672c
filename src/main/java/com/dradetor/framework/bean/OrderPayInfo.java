/*
 * Payment summary for an order that is passed between screens as a Parcelable. It holds the route
 * and order number, the freight and payable amounts as doubles, and the coupon and insurance
 * amounts as strings. writeToParcel and the Parcel constructor are a pair that must list the
 * fields in the same order.
 */
package com.dradetor.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付信息实体类
 */
public class OrderPayInfo implements Parcelable {

    public String startAddress;
    public String endAddress;
    public String orderNum;
    public double price;//运费
    public double payPrice;//支付金额
    public String couponPrice;//优惠券面额
    public String insuranceExpectFee;//保险费用
    public String insuranceFree;//保险赔付金额


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format. Strings and doubles alternate, so any mismatch with
        // the constructor reads bytes back as the wrong type and shifts every later field.
        dest.writeString(this.startAddress);
        dest.writeString(this.endAddress);
        dest.writeString(this.orderNum);
        dest.writeDouble(this.price);
        dest.writeDouble(this.payPrice);
        dest.writeString(this.couponPrice);
        dest.writeString(this.insuranceExpectFee);
        dest.writeString(this.insuranceFree);
    }

    public OrderPayInfo() {
    }

    protected OrderPayInfo(Parcel in) {
        this.startAddress = in.readString();
        this.endAddress = in.readString();
        this.orderNum = in.readString();
        this.price = in.readDouble();
        this.payPrice = in.readDouble();
        this.couponPrice = in.readString();
        this.insuranceExpectFee = in.readString();
        this.insuranceFree = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray only allocates an
     * empty array of the given size.
     */
    public static final Parcelable.Creator<OrderPayInfo> CREATOR = new Parcelable.Creator<OrderPayInfo>() {
        @Override
        public OrderPayInfo createFromParcel(Parcel source) {
            return new OrderPayInfo(source);
        }

        @Override
        public OrderPayInfo[] newArray(int size) {
            return new OrderPayInfo[size];
        }
    };
}
