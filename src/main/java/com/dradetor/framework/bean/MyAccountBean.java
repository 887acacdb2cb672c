/*
 * Account response whose data is a MyAccountInfo: pay-password flag, balance, bound card count,
 * default card, withdrawal agreement and support phone. MyAccountInfo is Parcelable, so it can be
 * put into an Intent or Bundle. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order.
 */
package com.dradetor.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * 个人账户信息实体类
 */
public class MyAccountBean extends BaseResponse {
    public MyAccountInfo data;

    /**
     * 个人账户实体类
     */
    public static class MyAccountInfo implements Parcelable {
        public boolean fitPwd;//是否设置支付密码
        public BigDecimal balance;//账户余额
        public int bankSize;//银行卡绑定数量
        public BankCardInfo defaultBank;//默认银行卡
        public String agreement;//提现协议
        public String support;//客户电话

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The boolean goes out as one byte, 1 or 0; the reader treats any non-zero byte as
            // true.
            dest.writeByte(this.fitPwd ? (byte) 1 : (byte) 0);
            // writeSerializable takes only Serializable values, so BankCardInfo has to stay
            // Serializable for defaultBank to be written.
            dest.writeSerializable(this.balance);
            dest.writeInt(this.bankSize);
            dest.writeSerializable(this.defaultBank);
            dest.writeString(this.agreement);
            dest.writeString(this.support);
        }

        public MyAccountInfo() {
        }

        protected MyAccountInfo(Parcel in) {
            this.fitPwd = in.readByte() != 0;
            this.balance = (BigDecimal) in.readSerializable();
            this.bankSize = in.readInt();
            this.defaultBank = (BankCardInfo) in.readSerializable();
            this.agreement = in.readString();
            this.support = in.readString();
        }

        /**
         * Android finds this static field by the name CREATOR to rebuild instances from a Parcel.
         */
        public static final Creator<MyAccountInfo> CREATOR = new Creator<MyAccountInfo>() {
            @Override
            public MyAccountInfo createFromParcel(Parcel source) {
                return new MyAccountInfo(source);
            }

            @Override
            public MyAccountInfo[] newArray(int size) {
                return new MyAccountInfo[size];
            }
        };
    }
}
