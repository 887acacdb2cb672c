/*
 * Serializable product record with prices, stock, carriage and image strings.
 */
package com.dradetor.broker.bean;

import java.io.Serializable;

public class Goods implements Serializable {
    //唯一识别码
    public int id;
    public String name;
    public String images;
    public double price;
    /**
     * Stored apart from price; nothing here derives one from the other.
     */
    public double rebatePrice;
    public int category;
    public String supplier;
    public int stock;
    public double carriage; //运费
    public String imagesStr; //图片信息
    public String imagesSmallStr;//图片信息


    /**
     * Prints name under the label userName and leaves out carriage, imagesStr and imagesSmallStr.
     */
    @Override
    public String toString() {
        return "Goods{" +
                "id=" + id +
                ", userName='" + name + '\'' +
                ", images='" + images + '\'' +
                ", price=" + price +
                ", rebatePrice=" + rebatePrice +
                ", category=" + category +
                ", supplier='" + supplier + '\'' +
                ", stock=" + stock +
                '}';
    }
}
