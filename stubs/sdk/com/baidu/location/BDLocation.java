// Stand-in for the Baidu location SDK's BDLocation (the SDK can't be had here): one fix. Type 61
// is a satellite fix; 62 means no fix could be made (latitude and longitude are then 0).
package com.baidu.location;

public class BDLocation {

    int locType;
    double latitude;
    double longitude;
    String addrStr;
    String province;
    String city;
    String cityCode;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getLocationDescribe() {
        return addrStr;
    }

    @Override
    public String toString() {
        return "locType: " + locType + ", latitude: " + latitude + ", longitude: " + longitude
                + ", address: " + addrStr;
    }
}
