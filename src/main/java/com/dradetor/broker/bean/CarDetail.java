package com.dradetor.broker.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable bean with the vehicle and driver details shown on a car page.
 */
public class CarDetail implements Serializable {

    public long driverId;
    public long vehicleId;
    //车辆类型 车辆类型(平板车,高栏车等)
    public String type;
    public String carAddress; //当前车址
    public String img; //车务卡照
    public String imgSmall; //车务卡照LOW
    public String carImg; //车照
    public String carImgSmall; //车照缩略
    public String license; //车牌

    public double starAvg; //评分
    public double latitude; //纬度
    public double longitude; //经度
    public double distance;//距离
    /**
     * distance and distanceToOrder are two separate values; the second is measured to the order.
     */
    public double distanceToOrder;//距离 清单距离

    public boolean isContact;//是否联系
    public boolean isFollow;//是否关注
    /**
     * May be null when the server sends no idle entries.
     */
    public List<CarIdle> idleList; //空闲列表

    //车辆认证可使用
    public String name; //姓名  等同于user name
    public String length;//车长
    public String weight;//载重
    public String phone;//手机号
    public ArrayList<String> cities;//空闲城市
    //用户相关  通用展示参数:
    public boolean isHonest;//诚信货主
    public boolean realNameAuth;//实名认证
    /**
     * Holds a numeric update time; its unit is not shown here.
     */
    public long locUpdateTime;//更新时间
    public boolean licenseAuth;//驾照认证
    public long evaluationTimes;  //评论次数
    public int successBills;  //成交次数
    public int robOrderCount;  //抢单接单数量
    public double robPrice;    //平均抢单价格
    public String idCard;

    public int driverSource;//车辆来源

}
