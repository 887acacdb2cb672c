/*
 * Paged response: current page, page size, total pages and a list of framework Car objects.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.Car;

import java.util.ArrayList;

public class FavoriteCarListRsp extends BaseResponse {

    public Data data;

    public static class Data {
        public int page;
        public int pageSize;
        public int totalPage;
        public ArrayList<Car> list;
    }
}
