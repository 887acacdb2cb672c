/*
 * Response listing exception records, read as data.data, each with user, order, description, time,
 * phone, type name and two image arrays.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 异常订单list.
 */
public class ExceptionListBean extends BaseResponse {
    public ExceptionData data;

    public class ExceptionData {
        public List<ExcepitonList> data;
    }

    /**
     * Non-static inner class, so new instances need an enclosing response.
     */
    public class ExcepitonList implements Serializable {
        public String userName;
        public String orderId;
        public String description;
        public String createTime;
        public String phone;
        public String typeName;
        public String[] imgs;
        public String[] largeImgs;
    }
}
