package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * 订单的司机信息
 */
public class Driver implements Serializable {
    public long driverId;
    public String driverName;
    public String driverPhone;
    public String driverIdCard;
    public int driverSource;
    public String vehicleNumber;
    public String imgSmall;
    public String carAddress;
    /**
     * Here the position fields carry a driver prefix, unlike latitude and longitude on Car.
     */
    public double driverLatitude;
    public double driverLongitude;
}
