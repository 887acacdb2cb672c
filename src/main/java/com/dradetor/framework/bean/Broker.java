/*
 * Serializable record of one broker; grade and goldFlag stay -1 unless set.
 */
package com.dradetor.framework.bean;

/**
 * 中标经纪人
 */
public class Broker implements java.io.Serializable {
    public String brokerName;
    public long brokerId;
    public String brokerPhone;
    public long robOrderId;
    public String img;
    public String imgSmall;
    public int grade=-1;
    public int goldFlag=-1;
}
