/*
 * Serializable response wrapping one vehicle detail record inside data, so callers read
 * data.carDetail.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

import java.io.Serializable;

public class CarDetailRsp extends BaseResponse implements Serializable {

    public CarDetailInfo data;//车辆信息

    public static class CarDetailInfo implements Serializable {
        public CarDetail carDetail;
    }


}
