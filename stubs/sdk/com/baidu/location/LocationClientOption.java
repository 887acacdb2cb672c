// Stand-in for the Baidu location SDK's LocationClientOption (the SDK can't be had here).
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Battery_Saving
    }

    boolean openGps;
    String coorType;
    boolean needAddress;
    String addrType;
    int scanSpan;
    LocationMode locationMode;
    String prodName;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }
}
