/*
 * Response type whose data holds two StartCity entries, brokerStartCity and
 * brokerStartCityAuditing, each a numeric city id with its name. The nested classes also implement
 * Serializable so the data can be serialized with the response.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

import java.io.Serializable;

/**
 * 始发城市
 */

public class StartCityResponse extends BaseResponse implements Serializable {

    public Data data;

    public static class Data implements Serializable {
        public StartCity brokerStartCity;
        public StartCity brokerStartCityAuditing;
    }

    public static class StartCity implements Serializable {
        public long startCity;
        public String startCityName;
    }
}
