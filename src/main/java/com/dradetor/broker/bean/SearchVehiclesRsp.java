/*
 * Response type whose data holds a list of Car entries together with a count and a flag for
 * whether more entries follow.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.Car;

import java.util.ArrayList;

/**
 * 寻车
 */
public class SearchVehiclesRsp extends BaseResponse {


    public Data data;

    public class Data {

        public ArrayList<Car> vehiclesVoList;
        public int count;
        public boolean hasNext;
    }

}
