/*
 * Serializable status entry: its time, the status text and a detail.
 */
package com.dradetor.framework.bean;

import java.io.Serializable;

public class OrderTrack implements Serializable {

    public long orderTrackTime;

    public String orderStatus;

    public String detail;

}
