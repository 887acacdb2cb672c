/*
 * Serializable idle-period record: route ends as code strings and as names, a start and end time,
 * a price and an id.
 */
package com.dradetor.broker.bean;

import java.io.Serializable;

public class CarIdle implements Serializable {

    /* 起点和终点位置*/
    public String startProvince;
    public String startCity;
    public String endProvince;
    public String endCity;

    /* 空闲列表 sting */
    public String startProvinceName;
    public String startCityName;
    public String endProvinceName;
    public String endCityName;

    /* 空闲列表数据*/
    public long startDate; //列表中时间
    public long endDate; //时间
    public double price; //价格
    public long id;
}
