/*
 * Response carrying the parameters for an in-app payment call under data.weixinAppReq; the inner
 * info type is Parcelable, so it can be passed between Android components. Its seven string fields
 * are written by writeToParcel and read back by the Parcel constructor in one fixed order, and
 * CREATOR is what the platform calls to rebuild instances.
 */
package com.dradetor.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WxPayRsp extends BaseResponse {

    public PayInfoRsp data;

    public static class PayInfoRsp {
        public WxPayInfo weixinAppReq;
    }

    public static class WxPayInfo implements Parcelable {
        public String appid;
        public String noncestr;
        public String weixinPackage;
        public String partnerid;
        public String prepayid;
        public String sign;
        public String timestamp;

        /**
         * Public no-argument constructor, kept alongside the Parcel constructor so that plain
         * construction still works.
         */
        public WxPayInfo() {
        }

        /**
         * Zero, because the parcel holds only strings and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The field order here must match the Parcel constructor exactly, so a new field has to go
         * at the same position in both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.appid);
            dest.writeString(this.noncestr);
            dest.writeString(this.weixinPackage);
            dest.writeString(this.partnerid);
            dest.writeString(this.prepayid);
            dest.writeString(this.sign);
            dest.writeString(this.timestamp);
        }

        protected WxPayInfo(Parcel in) {
            this.appid = in.readString();
            this.noncestr = in.readString();
            this.weixinPackage = in.readString();
            this.partnerid = in.readString();
            this.prepayid = in.readString();
            this.sign = in.readString();
            this.timestamp = in.readString();
        }

        /**
         * Android calls createFromParcel to unparcel an instance and newArray to allocate typed
         * arrays.
         */
        public static final Creator<WxPayInfo> CREATOR = new Creator<WxPayInfo>() {
            public WxPayInfo createFromParcel(Parcel source) {
                return new WxPayInfo(source);
            }

            public WxPayInfo[] newArray(int size) {
                return new WxPayInfo[size];
            }
        };
    }

}
