/*
 * Paged response of freight listings. Each listing starts with non-null fields except volume, and
 * its getters return an empty string or a fresh object in place of null. toOrder turns a listing
 * into a framework Order: it copies selected fields, copies the owner details into a new Owner,
 * and maps the rob flag and the goods unit. All nested types are non-static inner classes, so each
 * needs an enclosing instance.
 */
package com.dradetor.broker.bean;

import com.dradetor.broker.constant.GoodsUnit;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.bean.Owner;

import java.io.Serializable;
import java.util.List;

public class GoodsItemListBean extends BaseResponse {

    public GoodsItemList data;

    public class GoodsItemList {    //数据返回，外部包装 列表数据结构。
        public List<GoodsItem> list;
        public int pageTotal;
    }

    /**
     * The defaults keep fields non-null right after construction, but a JSON null or a setter can
     * still clear them, which is why the getters repeat the null checks.
     */
    public class GoodsItem implements Serializable {
        public long publishTime;
        public Remark remark = new Remark();
        public long sendTime;
        public String expectCarType = "";
        public Location startLocation = new Location();
        public String type = "";
        public POI endPoi = new POI();
        public Owner owner = new Owner();
        public String whetherRob = "";
        public String goodsProperty = "";
        public String endAddress = "";
        public String orderId = "";
        public POI startPoi = new POI();
        public String timeliness = "";
        public String volume;
        public String startAddress = "";
        public String weight = "";
        public String mileage = "";

        /**
         * Accepts null; getRemark then returns a fresh empty Remark rather than null.
         */
        public void setRemark(Remark remark) {
            this.remark = remark;
        }

        public long elapseTime;

        public class Remark implements Serializable{
            public String remark = "";
            public String type = "";

            public String getRemark() {
                return remark == null ? "" : remark;
            }

            public String getType() {
                return type == null ? "" : type;
            }
        }



        /**
         * Copies into a new Order. Order.sendTime takes publishTime. This listing's own sendTime,
         * mileage, timeliness and the location and POI objects are not carried over.
         */
        public Order toOrder() {
            Order order = new Order();
            order.sendTime = publishTime;
            order.startAddress = startAddress;
            order.endAddress = endAddress;
            order.expectCarType = expectCarType;
            order.elapseTime = elapseTime;
            order.remark = remark.remark;
            // isRob is true for every value except NoRob in any letter case; for example, null,
            // empty or Robed give true, and norob gives false.
            order.isRob = !"NoRob".equalsIgnoreCase(whetherRob);
            // A fresh Owner, so the Order does not share this listing's owner object; owner itself
            // must be non-null at this point.
            order.owner = new Owner();
            order.owner.ownerName = owner.ownerName;
            order.owner.companyAuth = owner.companyAuth;
            order.owner.companyName = owner.companyName;
            order.owner.isFollow = owner.isFollow;
            order.owner.ownerHeadImg = owner.ownerHeadImg;
            order.owner.ownerId = owner.ownerId;
            order.owner.ownerPhone = owner.ownerPhone;
            order.owner.realName = owner.realName;
            order.owner.ownerId = owner.ownerId;
            order.type = type;
            order.weight = weight;
            order.volume = volume;
            order.orderId = orderId;
            // Compares against the enum constant name: weight in any letter case maps to the
            // Weight code, and anything else, including empty or null, maps to the Foam code.
            order.goodsProperty = (GoodsUnit.Weight.name().equalsIgnoreCase(goodsProperty)) ? GoodsUnit.Weight.getCode() : GoodsUnit.Foam.getCode();
            return order;
        }

        public String getVolume() {
            return volume == null ? "" : volume;
        }

        public String getStartAddress() {
            return startAddress == null ? "" : startAddress;
        }

        public String getWeight() {
            return weight == null ? "" : weight;
        }

        public String getMileage() {
            return mileage == null ? "" : mileage;
        }

        public long getPublishTime() {
            return publishTime;
        }

        /**
         * The fallback is not stored back, so each call with a null remark returns a new object;
         * getStartLocation, getEndPoi, getOwner and getStartPoi behave the same way.
         */
        public Remark getRemark() {
            return remark == null ? new Remark() : remark;
        }

        public long getSendTime() {
            return sendTime;
        }

        public String getExpectCarType() {
            return expectCarType == null ? "" : expectCarType;
        }

        public Location getStartLocation() {
            return startLocation == null ? new Location() : startLocation;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public POI getEndPoi() {
            return endPoi == null ? new POI() : endPoi;
        }

        public Owner getOwner() {
            return owner == null ? new Owner() : owner;
        }

        public String getWhetherRob() {
            return whetherRob == null ? "" : whetherRob;
        }

        /**
         * Only true changes the field, setting it to Robed; false leaves the existing value
         * untouched. Returns this so calls can be chained.
         */
        public GoodsItem setWhetherRob(boolean isRob) {
            if (isRob) this.whetherRob = "Robed";
            return this;
        }

        public String getGoodsProperty() {
            return goodsProperty == null ? "" : goodsProperty;
        }

        public String getEndAddress() {
            return endAddress == null ? "" : endAddress;
        }

        public String getOrderId() {
            return orderId == null ? "" : orderId;
        }

        public POI getStartPoi() {
            return startPoi == null ? new POI() : startPoi;
        }

        public String getTimeliness() {
            return timeliness == null ? "" : timeliness;
        }

        /**
         * Location and POI hold the same address and coordinates; POI adds a city.
         */
        public class Location implements Serializable{
            public String address = "";
            public double longitude; //经度
            public double latitude; //纬度

            public String getAddress() {
                return address == null ? "" : address;
            }

            public double getLongitude() {
                return longitude;
            }

            public double getLatitude() {
                return latitude;
            }
        }

        public class POI implements Serializable{
            public String address = "";
            public double longitude;  //经度
            public double latitude;  //纬度
            public String city = "";
            public String getAddress() {
                return address == null ? "" : address;
            }

            public double getLongitude() {
                return longitude;
            }
            public double getLatitude() {
                return latitude;
            }

            public String getCity() {
                return city == null ? "" : city;
            }
        }
    }
}
