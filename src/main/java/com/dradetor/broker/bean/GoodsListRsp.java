/*
 * Paged response: a list of framework Order objects and the total page count.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.Order;

import java.util.List;

public class GoodsListRsp extends BaseResponse {

    public Data data;

    public static class Data {
        //列表
        public List<Order> list;
        //总页数
        public int pageTotal;
    }
}
