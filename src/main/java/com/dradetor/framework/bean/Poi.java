/*
 * Serializable map point: city, coordinates, address text and a time.
 */
package com.dradetor.framework.bean;

import java.io.Serializable;

public class Poi implements Serializable{
    public String city;
    public double latitude;
    public double longitude;
    public String address;
    public long time;
}
