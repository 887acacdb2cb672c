package com.dradetor.framework.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 车辆（司机）信息
 */
public class Car implements Serializable {
    public long driverId;
    public long vehicleId;
    public long favehicleId;//常用车辆ID，大于0表示已加为常用车辆
    public String driverName;
    public String driverPhone;
    public String vehicleNumber;
    public String vehicleType;
    public String vehicleLength;
    public String vehicleAddress;
    public String imgSmall;
    public double latitude;
    public double longitude;
    public double distance;
    public boolean idle;
    public boolean backFlag;
    public boolean isHonest;
    public boolean realNameAuth;
    public boolean vehicleNumberAuth;
    public boolean isSelectedShare;
    /**
     * An ArrayList of Strings keeps the whole Car Serializable.
     */
    public ArrayList<String> cities;
    public int orderCount;
    public int isAccept;

    /**
     * Only a positive id counts, so 0 and negative ids both mean not a favourite.
     */
    public boolean isFavoriteVehicle() {
        return favehicleId > 0;
    }
}
