package com.dradetor.broker.bean;

import java.io.Serializable;

/**
 * Bean Object transfer addressInfo .
 */
public class AddressInfo implements Serializable {

    public String address; //详细地址
    public String provinceName; //省份名称
    public String provinceCode; //省份Code
    public String cityName; //市名称
    public String cityCode; //市code
    public String countyName; //县名称
    public String countyCode; //县code
    public double longitude; //经度
    public double latitude;  //纬度
}
