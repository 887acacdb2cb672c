/*
 * Serializable insurance product record; the sum insured, the premium and the times are kept as
 * strings, so any arithmetic needs parsing first.
 */
package com.dradetor.broker.bean;

import java.io.Serializable;

public class Insurances implements Serializable {
    public int id;
    /**
     * 保险名称
     */
    public String name;
    /**
     * 保险所属品牌
     */
    public String brand;
    /**
     * 保险图片
     */
    public String images;

    /**
     * 保险金额
     */
    public String insureSum;

    /**
     * 保费
     */
    public String price;

    /**
     * 被保险人
     */
    public String insurant;

    /**
     * 备注说明
     */
    public String readme;
    /**
     * 投保说明
     */
    public String buyProcess;
    /**
     * 保险流程
     */
    public String insurProcess;
    /**
     * Times are strings as received; no format is enforced here.
     */
    public String addTime;
    public String updateTime;

    /**
     * Held apart from images; nothing here derives one from the other.
     */
    public String imagesDisplay;

    /**
     * Lists every field in declaration order and prints name under the label userName; null fields
     * print as the text null.
     */
    @Override
    public String toString() {
        return "Insurances{" +
                "id=" + id +
                ", userName='" + name + '\'' +
                ", brand='" + brand + '\'' +
                ", images='" + images + '\'' +
                ", insureSum='" + insureSum + '\'' +
                ", price='" + price + '\'' +
                ", insurant='" + insurant + '\'' +
                ", readme='" + readme + '\'' +
                ", buyProcess='" + buyProcess + '\'' +
                ", insurProcess='" + insurProcess + '\'' +
                ", addTime='" + addTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", imagesDisplay='" + imagesDisplay + '\'' +
                '}';
    }
}
